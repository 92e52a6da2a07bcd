/*
 * Declares an empty class, visible only inside this package, with no members.
 */
package com.zenbenia.info.errorMessage;

class DipperErrorCode {
}
