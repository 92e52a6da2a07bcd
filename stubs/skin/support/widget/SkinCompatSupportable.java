/*
 * Stand-in for the skin-switching library's interface (skin.support) of views that re-apply
 * their colours when the skin changes.
 */
package skin.support.widget;

public interface SkinCompatSupportable {

    void applySkin();
}
