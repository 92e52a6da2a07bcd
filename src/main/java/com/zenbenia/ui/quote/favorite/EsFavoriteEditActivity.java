/*
 * Shows the user's favorite contracts in a slide-and-drag list where rows can be checked for
 * deletion, dragged to reorder or moved to the top, and the toolbar deletes the checked rows. The
 * selection lives in two lists kept in step: the selected Contract objects, which go to the
 * presenter for deletion, and their contract numbers, which getView reads to draw each row's check
 * icon. Each place that changes the selection (select-all, a row toggle, restoreUIAfterDelete)
 * updates both lists. The adapter reads mFavoriteContracts, filled from the presenter in initData.
 * Reorders and deletions go through the presenter, which calls restoreUIAfterDelete to reset the
 * selection and redraw.
 */
package com.zenbenia.ui.quote.favorite;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.ui.R;
import com.zenbenia.ui.R2;
import com.zenbenia.ui.api.EsUIApi;
import com.zenbenia.ui.common.EsMVPActivity;
import com.zenbenia.ui.dialog.EsCustomDialog;
import com.zenbenia.ui.util.ToastHelper;
import com.zenbenia.ui.view.EsBaseToolBar;
import com.zenbenia.ui.view.EsFixTextView;
import com.zenbenia.ui.view.EsIconTextView;
import com.yydcdut.sdlv.Menu;
import com.yydcdut.sdlv.SlideAndDragListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The route path lets other code open this screen by the path string instead of by class.
 */
@Route(path = "/estarUIApi/quote/favoriteEditActivity")
public class EsFavoriteEditActivity extends EsMVPActivity<EsFavoriteEditPresenterImpl>
        implements EsFavoriteEditView, SlideAndDragListView.OnDragDropListener {

    @BindView(R2.id.activity_favorite_edit_toolbar)
    EsBaseToolBar mToolBar;

    /**
     * Select-all toggle; the check or uncheck glyph in its text is the only record of its state.
     */
    @BindView(R2.id.es_quote_activity_favorite_etv_add_all)
    EsIconTextView mEtvAddAll;

    /**
     * Its label switches between the select and cancel strings, following the select-all state.
     */
    @BindView(R2.id.es_quote_activity_favorite_tv_choose)
    TextView mTvChoose;

    //选中需要删除的合约集合
    private List<Contract> mSelectContracts = new ArrayList<>();

    //所有自选合约集合
    private List<Contract> mFavoriteContracts = new ArrayList<>();
    //选中的合约号集合
    private List<String> mCheckContractNos = new ArrayList<>();

    @BindView(R2.id.lv_favorite_edit)
    SlideAndDragListView mListView;

    @Override
    protected EsFavoriteEditPresenterImpl createPresenter() {
        return new EsFavoriteEditPresenterImpl(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.es_activity_favorite_edit;
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        initToolbar();
        initListView();
        mPresenter.changeUITheme(this);
    }

    private void initListView() {
        mListView.setMenu(new Menu(false));
        mListView.setAdapter(mAdapter);
        mListView.setOnDragDropListener(this);
    }

    private void initToolbar() {
        mToolBar.setTitle(getString(R.string.es_activity_favorite_edit_title));
        mToolBar.setLeftIcons(R.string.es_icon_toolbar_back);
        mToolBar.setRightIcons(new int[]{R.string.es_icon_toolbar_search,
                R.string.es_icon_favorite_remove});
        // Left icon closes the screen, first right icon opens search, second right icon deletes
        // the checked contracts.
        mToolBar.setToolbarClickListener(new EsBaseToolBar.ToolbarClickListener() {
            @Override
            public void onClick(int id) {
                if (id == R.id.toolbar_left_first) {
                    finish();
                } else if (id == R.id.toolbar_right_first) {
                    EsUIApi.startSearchActivity();
                } else if (id == R.id.toolbar_right_second) {
                    //删除合约
                    if (mSelectContracts.size() == 0) {
                        // With nothing selected the user only gets a toast and the presenter is
                        // never called.
                        ToastHelper.show(EsFavoriteEditActivity.this,
                                R.string.es_quote_activity_favorite_no_select_contract_error);
                    } else if (mSelectContracts.size() != mFavoriteContracts.size()) {
                        mPresenter.deleteSelectedContract(mSelectContracts);
                    } else {
                        // Confirm passes the same mSelectContracts list object, so it deletes
                        // whatever is checked when Confirm is tapped; both buttons close the
                        // dialog.
                        EsCustomDialog mDialog = EsCustomDialog.create(EsFavoriteEditActivity.this);
                        mDialog.setContent(getString(R.string.es_activity_favorite_edit_is_delete_contract))
                                .setConfirm(getString(R.string.es_activity_favorite_edit_confirm))
                                .setCancel(getString(R.string.es_fragment_favorite_cancel))
                                .setContentGravity(Gravity.CENTER)
                                .hideTitle()
                                .setClickListener(new EsCustomDialog.EsDialogClickListener() {
                                    @Override
                                    public void onConfirm() {
                                        mPresenter.deleteSelectedContract(mSelectContracts);
                                        mDialog.dismiss();
                                    }

                                    @Override
                                    public void onCancel() {
                                        mDialog.dismiss();
                                    }
                                })
                                .show();
                    }

                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Replaces the empty starting list; the adapter reads this field on every call, so later
        // redraws use the presenter's list.
        mFavoriteContracts = mPresenter.getFavoriteContract();
    }

    @OnClick(R2.id.es_quote_activity_favorite_etv_add_all)
    public void addAll() {
        // The current state is read from the icon text: if it shows the uncheck glyph, every
        // favorite is selected; otherwise the selection is cleared.
        if (mEtvAddAll.getText().equals(getBaseContext().getString(R.string.es_icon_keyboard_uncheck))) {
            mEtvAddAll.setText(getBaseContext().getString(R.string.es_icon_keyboard_check));
            // Clearing before filling keeps repeated select-all taps from adding the same contract
            // twice.
            mSelectContracts.clear();
            mCheckContractNos.clear();
            for (int i = 0; i < mFavoriteContracts.size(); i++) {
                Contract contract = mFavoriteContracts.get(i);
                mSelectContracts.add(contract);
                mCheckContractNos.add(contract.getContractNo());
            }
            mTvChoose.setText(getString(R.string.es_fragment_favorite_cancel));
            // Redraws the rows so each one picks up its check glyph from mCheckContractNos.
            mAdapter.notifyDataSetChanged();

        } else {
            mEtvAddAll.setText(getBaseContext().getString(R.string.es_icon_keyboard_uncheck));
            mSelectContracts.clear();
            mCheckContractNos.clear();
            mTvChoose.setText(getString(R.string.es_fragment_favorite_select));
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads mFavoriteContracts live rather than keeping its own copy, so replacing or changing
     * that list plus a notify call is enough to refresh rows.
     */
    private BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // A null list shows as zero rows.
            return mFavoriteContracts == null ? 0 : mFavoriteContracts.size();
        }

        @Override
        public Object getItem(int position) {
            // Positions past the end return null instead of throwing.
            if (position < mFavoriteContracts.size()) {
                return mFavoriteContracts.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            if (position < mFavoriteContracts.size()) {
                // The row id is the contract's hash code, or 0 past the end.
                return mFavoriteContracts.get(position).hashCode();
            }
            return 0;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EditViewHolder holder;
            // Views are inflated and looked up once per row view, then reused through the holder
            // stored in the tag when the list recycles the view.
            if (convertView == null) {
                holder = new EditViewHolder();
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.es_quote_item_list_favorite_edit, null);
                holder.mIconCheckBox = convertView.findViewById(R.id.cb_favorite_edit);
                holder.mTextViewName = convertView.findViewById(R.id.tv_favorite_edit_name);
                holder.mTextViewNo = convertView.findViewById(R.id.tv_favorite_edit_no);
                holder.mImageViewDrag = convertView.findViewById(R.id.iv_favorite_edit_drag);
                holder.mItvTop = convertView.findViewById(R.id.iv_favorite_edit_top);
                convertView.setTag(holder);
            } else {
                holder = (EditViewHolder) convertView.getTag();
            }

            final Contract contract = mFavoriteContracts.get(position);

            String contractName = contract.getContractName();
            holder.mTextViewName.setText(contractName);

            // Shows the code derived from the contract number by EsDataApi, not the raw number.
            String contractCode = EsDataApi.getContractCode(contract.getContractNo());
            holder.mTextViewNo.setText(contractCode);

            // The row position goes into the tags, and the listeners below check it is an Integer
            // before acting.
            holder.mIconCheckBox.setTag(position);
            // The check glyph is set on every bind from contract-number membership, so a recycled
            // row never keeps the previous row's state.
            if (mCheckContractNos.contains(contract.getContractNo())) {
                holder.mIconCheckBox.setText(EsFavoriteEditActivity.this.getBaseContext().getString(R.string.es_icon_keyboard_check));
            } else {
                holder.mIconCheckBox.setText(EsFavoriteEditActivity.this.getBaseContext().getString(R.string.es_icon_keyboard_uncheck));
            }

            holder.mImageViewDrag.setTag(position);

            holder.mItvTop.setTag(position);
            // The first row is already at the top, so its move-to-top button is hidden; INVISIBLE
            // keeps its space so the rows stay aligned.
            if ((int) holder.mItvTop.getTag() == 0) {
                holder.mItvTop.setVisibility(View.INVISIBLE);
            } else {
                holder.mItvTop.setVisibility(View.VISIBLE);
            }

            // Set again on every bind so it captures this row's contract; it flips the glyph and
            // adds to or removes from both selection lists together.
            holder.mIconCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EsIconTextView button = (EsIconTextView)v;
                    Object position = button.getTag();
                    if (position != null && position instanceof Integer) {
                        if (button.getText().equals(EsFavoriteEditActivity.this.getBaseContext().getString(R.string.es_icon_keyboard_uncheck))) {
                            button.setText(EsFavoriteEditActivity.this.getBaseContext().getString(R.string.es_icon_keyboard_check));
                            mSelectContracts.add(contract);
                            mCheckContractNos.add(contract.getContractNo());
                        } else {
                            button.setText(EsFavoriteEditActivity.this.getBaseContext().getString(R.string.es_icon_keyboard_uncheck));
                            mSelectContracts.remove(contract);
                            mCheckContractNos.remove(contract.getContractNo());
                        }

                        //全选
                        if (mSelectContracts.size() == mFavoriteContracts.size()) {
                            // Example: with 3 favorites, checking the third makes 3 == 3, so
                            // select-all shows checked and the label switches to cancel;
                            // unchecking any row resets both.
                            mEtvAddAll.setText(EsFavoriteEditActivity.this.getBaseContext().getString(R.string.es_icon_keyboard_check));
                            mTvChoose.setText(getString(R.string.es_fragment_favorite_cancel));
                        } else {
                            mEtvAddAll.setText(EsFavoriteEditActivity.this.getBaseContext().getString(R.string.es_icon_keyboard_uncheck));
                            mTvChoose.setText(getString(R.string.es_fragment_favorite_select));
                        }
                    }
                }
            });

            // Touching the drag handle starts a drag from the tagged position; returning false
            // leaves the touch unconsumed.
            holder.mImageViewDrag.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    Object position = view.getTag();
                    if (position != null && position instanceof Integer) {
                        mListView.startDrag((Integer)position);
                    }
                    return false;
                }
            });

            holder.mItvTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Object position = view.getTag();
                    if (position instanceof Integer) {
                        // Moves this row to index 0 through the presenter, then redraws and
                        // scrolls to the top so the moved row is in view.
                        mPresenter.switchContractPosition((Integer) position, 0);
                        mAdapter.notifyDataSetChanged();
                        mListView.smoothScrollToPosition(0);
                    }
                }
            });

            return convertView;
        }

        class EditViewHolder {
            EsIconTextView mIconCheckBox;
            EsFixTextView mTextViewName;
            TextView mTextViewNo;
            EsIconTextView mImageViewDrag;
            EsIconTextView mItvTop;
        }
    };


    /**
     * Drag start and press-down need no handling; only moves are acted on.
     */
    @Override
    public void onDragViewStart(int i) {

    }

    @Override
    public void onDragViewDown(int position) {

    }

    @Override
    public void onDragDropViewMoved(int from, int to) {
        // Each move during a drag forwards the from and to positions to the presenter.
        mPresenter.switchContractPosition(from, to);
    }

    //恢复ui
    @Override
    public void restoreUIAfterDelete() {
        // Clears both selection lists and resets select-all and its label;
        // notifyDataSetInvalidated makes the list rebuild its rows for the shortened data.
        mSelectContracts.clear();
        mCheckContractNos.clear();
        mEtvAddAll.setText(getBaseContext().getString(R.string.es_icon_keyboard_uncheck));
        mTvChoose.setText(getString(R.string.es_fragment_favorite_select));
        mAdapter.notifyDataSetInvalidated();
    }

    @Override
    public void updateThemeUI(boolean isDark) {
    }
}
