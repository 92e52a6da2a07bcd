/*
 * Draws a tick-by-tick trade list for the contract held by the EsKLineData singleton, as a title
 * row above rows of five columns: time, price, quantity, position change and a trade-type label.
 * onMeasure sets the title and row heights for the orientation and works out how many rows fit.
 * onDraw paints the background and then takes the landscape path, which splits the width into two
 * side-by-side tables, or the portrait path, which draws one table. Both paths fetch detail
 * records through EsDataApi, blank any record not on the displayed trade date, and label each
 * record by comparing it with the record before it.
 */
package com.zenbenia.ui.quote.kline.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.data.quote.bean.HisDetailData;
import com.zenbenia.data.quote.bean.QuoteBetData;
import com.zenbenia.data.util.EsLog;
import com.zenbenia.ui.R;
import com.zenbenia.ui.data.quote.EsKLineData;
import com.zenbenia.ui.view.EsBaseDrawView;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class EsKLineDetailView extends EsBaseDrawView {

    private static final String TAG = "EsKLineDetailView";
    /**
     * Placeholder text put in all five columns of a row when there is no bet data, when the record
     * is null, or when the record is from another trade date.
     */
    private static final String DOUBLE_LINE_STRING = "--";
    // 网格
    private Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // title文字
    private Paint mTitleTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // item时间文字
    private Paint mItemTextTimePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // item价格文字
    private Paint mItemTextPricePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // item最新文字
    private Paint mItemTextLastPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // item文字
    private Paint mItemTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // item开平仓文字
    private Paint mItemOpenCoverPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // 背景
    private Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // title 高度
    private float mTitleHigh;
    // item 高度
    private float mItemHigh;
    // title padding
    float mTitlePadding = getDimension( R.dimen.x20);
    // title 小padding
    float mTitleLittlePadding = getDimension( R.dimen.x10);

    /**
     * Rows that fit under the title in one table, set by onMeasure. While it is zero, the
     * placeholder loops draw nothing and the data paths request only one record (landscape 2 * 0 +
     * 1, portrait 0 + 1).
     */
    private int mItemCount;

    public EsKLineDetailView(Context context) {
        super(context);
        init();
    }

    public EsKLineDetailView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EsKLineDetailView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this once, so skin colors, text sizes and the grid stroke are read
     * at construction and are not reloaded when the view draws.
     */
    private void init() {
        EsLog.d(TAG, "init");
        setThemeColor();
        setTextSize();
        setLineWidth();
    }

    /**
     * Only requests a redraw. onDraw reads the contract and bet data from the EsKLineData
     * singleton on each pass, so nothing needs to be refreshed here.
     */
    public void updateContract() {
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // mWidth and mHeight take the spec sizes directly. onDraw uses them for the background,
        // the split line and the column widths.
        mWidth = View.MeasureSpec.getSize( widthMeasureSpec);
        mHeight = View.MeasureSpec.getSize( heightMeasureSpec);
        // 横竖屏比例
        if (EsKLineData.getInstance().isLand()) {
            // Landscape uses its own title and row heights, both taken from dimension resources.
            mTitleHigh = getDimension( R.dimen.x86);
            mItemHigh = getDimension( R.dimen.x80);
        } else {
            mTitleHigh = getDimension( R.dimen.x100);
            mItemHigh = getDimension( R.dimen.x82);
        }
        // The cast truncates, so a partial row is never counted. Example: a height of 600 in
        // portrait, with title 100 and row 82, gives (600 - 100) / 82 = 6.09, which becomes 6
        // rows.
        mItemCount = (int) (( mHeight - mTitleHigh) / mItemHigh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        EsLog.d(TAG, "onDraw");
        // The full-size background is painted first so that the title and rows are drawn over a
        // fresh fill.
        canvas.drawRect( 0, 0, mWidth, mHeight, mBackgroundPaint);
        if (EsKLineData.getInstance().isLand()) {
            drawLandScapeDetails( canvas);
        } else {
            drawDetails( canvas);
        }
    }

    // 横屏数据项
    private void drawLandScapeDetails(Canvas canvas) {
        // The title is drawn first, then the rows. Both take their geometry from the heights and
        // count that onMeasure set.
        drawLandScapeDetailsTitle( canvas);
        drawLandScapeDetailsItem( canvas);
    }

    // 绘制横屏标题
    private void drawLandScapeDetailsTitle(Canvas canvas) {
        // 绘制分割线
        canvas.drawLine(0, 0 + mTitleHigh, mWidth, 0 + mTitleHigh, mGridPaint);
        // The vertical line at half width separates the two tables, and each half repeats the five
        // title columns.
        canvas.drawLine(mWidth / 2F, 0, mWidth / 2F, mHeight, mGridPaint);
        // 文字纵坐标
        float textY = getTextBaseLine( 0, mTitleHigh, mItemTextPaint.getFontMetrics());
        // Each half, less the outer padding on the left and the small gap at the split, is cut
        // into five chunks. Example: width 1000, padding 20 and small padding 10 give (500 - 20 -
        // 10) / 5 = 94, so the right table runs from 510 to 980.
        float columnWidth = (mWidth / 2F - mTitlePadding - mTitleLittlePadding) / 5F;
        // 绘制第一列
        drawTitleColumn( canvas, mTitlePadding, textY, columnWidth);
        // 绘制第二列
        drawTitleColumn( canvas, mWidth / 2F + mTitleLittlePadding, textY, columnWidth);
    }

    // 绘制横屏item
    private void drawLandScapeDetailsItem(Canvas canvas) {
        // 文字纵坐标
        float textY = getTextBaseLine( mTitleHigh, mTitleHigh + mItemHigh, mItemTextPaint.getFontMetrics());
        float columnWidth = (mWidth / 2F - mTitlePadding - mTitleLittlePadding) / 5F;
        // Without bet data, both tables are filled with placeholder rows and no records are
        // fetched.
        QuoteBetData data = EsKLineData.getInstance().getBetData();
        if (data == null) {
            // 绘制item内容
            for (int i = 0; i < mItemCount; i++) {
                // 绘制第一列
                drawItem( canvas, mTitlePadding, columnWidth, textY, DOUBLE_LINE_STRING, DOUBLE_LINE_STRING, DOUBLE_LINE_STRING, DOUBLE_LINE_STRING, DOUBLE_LINE_STRING);
                // 绘制第二列
                drawItem( canvas, mWidth / 2F + mTitleLittlePadding, columnWidth, textY, DOUBLE_LINE_STRING, DOUBLE_LINE_STRING, DOUBLE_LINE_STRING, DOUBLE_LINE_STRING, DOUBLE_LINE_STRING);
                // Placeholder rows move down one row height at a time, filling the left and right
                // tables side by side.
                textY += mItemHigh;
            }
        } else {
            Contract contract = EsKLineData.getInstance().getContract();
            // 绘制item内容
            int count = mItemCount * 2 + 1;
            // The count is twice the row count plus one: mItemCount rows for each table, plus one
            // extra record at the highest index that only serves as the previous trade for the
            // next row. The loop reads every index up to count - 1, and dataList.get(0) runs
            // before it, so the list must hold count entries. Null entries become placeholder
            // rows.
            List<HisDetailData> dataList =  EsDataApi.getDetailData(contract, count);
            HisDetailData dataLast = null;
            // 分页
            int pageNumber = 0;
            // Indices 0 to from go to the left table, and higher indices go to the right table.
            int from = mItemCount - 1;
            // textY starts one row below the last slot of a table. The first decrement in the loop
            // places the skipped reference record there, and each later decrement moves up one
            // row.
            textY += 1f * mItemHigh * (mItemCount + 1);
            // 过滤数据，作为当前显示交易日
            HisDetailData firstData = dataList.get(0);
            // The displayed trade date is the bet data's trade date, moved forward to the first
            // record's date when that date is later. Rows with any other date are blanked.
            long currQuoteDate = data.getTradeDate().getTime();
            if (firstData != null && firstData.getTradeDate() > currQuoteDate) {
                currQuoteDate = firstData.getTradeDate();
            }
            // The loop walks from the highest index down to 0, so dataLast always holds the record
            // just before dataNow. Trace with mItemCount 3: count is 7 and from is 2. Index 6 is
            // the reference. Indices 5 to 3 fill the right table from bottom to top. At index 2,
            // textY jumps back down and indices 2 to 0 fill the left table from bottom to top,
            // which leaves index 0 in the top-left row.
            for (int i = count - 1; i >= 0; i--) {
                if (pageNumber == 0) {
                    if (i <= from) {
                        // This runs once, when the loop first reaches from. It moves textY back
                        // down by a full table height so that the left table is also filled from
                        // its bottom row.
                        textY += (0 + mItemHigh * mItemCount);
                        pageNumber++;
                    }
                }
                textY -= (0 + mItemHigh);
                HisDetailData dataNow = dataList.get(i);
                // 最早一条只作为前一笔参考，不绘制
                if (i == (count - 1)) {
                    dataLast = dataNow;
                    continue;
                }
                // A null record, or one from another trade date, is drawn as a placeholder row in
                // its table. dataLast still moves to it, so the next record is compared with it,
                // and dataLast may become null.
                if (dataNow == null || dataNow.getTradeDate() != currQuoteDate) {
                    if (dataNow != null) {
                        EsLog.d(TAG, "trade date = " + dataNow.getTradeDate() + ", trade day =" + data.getTradeDay());
                    }
                    if (i <= from) {
                        // 绘制第一列
                        drawItem( canvas, mTitlePadding, columnWidth, textY, DOUBLE_LINE_STRING, DOUBLE_LINE_STRING, DOUBLE_LINE_STRING, DOUBLE_LINE_STRING, DOUBLE_LINE_STRING);
                    } else {
                        // 绘制第二列
                        drawItem( canvas, mWidth / 2F + mTitleLittlePadding, columnWidth, textY, DOUBLE_LINE_STRING, DOUBLE_LINE_STRING, DOUBLE_LINE_STRING, DOUBLE_LINE_STRING, DOUBLE_LINE_STRING);
                    }
                    dataLast = dataNow;
                    continue;
                }
                String date = EsDataApi.formatTime(dataNow.getDateTimeStamp().toString(), 21);
                double lastPrice;
                // With no previous record, the current price serves as its own reference, so its
                // change is zero.
                if (dataLast == null) {
                    lastPrice = dataNow.getLastPrice();
                } else {
                    lastPrice = dataLast.getLastPrice();
                }
                double nowPrice = dataNow.getLastPrice();
                long nowLastQty = dataNow.getLastQty();
                String buySell;
                int positionChg = dataNow.getPositionChg();
                // For a positive position change whose size equals the traded quantity, the label
                // is es_kline_view_quotes_open. Otherwise the price is compared with the previous
                // record's sell price, or with the current record's when there is no previous one:
                // below it gives ask_open, otherwise bid_open. Example: quantity 5 with change +5
                // gives open; quantity 8 with change +2 and a price under the previous sell price
                // gives ask_open.
                if (positionChg > 0) {
                    if (nowLastQty == Math.abs( positionChg)) {
                        buySell = getString(R.string.es_kline_view_quotes_open);
                    } else {
                        if (dataLast != null) {
                            if (nowPrice < dataLast.getSellPrice()) {
                                buySell = getString(R.string.es_kline_view_quotes_ask_open);
                            } else {
                                buySell = getString(R.string.es_kline_view_quotes_bid_open);

                            }
                        } else {
                            if (nowPrice < dataNow.getSellPrice()) {
                                buySell = getString(R.string.es_kline_view_quotes_ask_open);
                            } else {
                                buySell = getString(R.string.es_kline_view_quotes_bid_open);
                            }
                        }
                    }
                } else if (positionChg < 0) {
                    // For a negative change, the same size test on its absolute value gives the
                    // offset label. Otherwise a price above the previous (or current) buy price
                    // gives ask_offset, and anything else gives bid_offset. Example: quantity 4
                    // with change -4 gives offset.
                    if (nowLastQty == Math.abs( positionChg)) {
                        buySell = getString(R.string.es_kline_view_quotes_offset);
                    } else {
                        if (dataLast != null) {
                            if (nowPrice > dataLast.getBuyPrice()) {
                                buySell = getString(R.string.es_kline_view_quotes_ask_offset);
                            } else {
                                buySell = getString(R.string.es_kline_view_quotes_bid_offset);
                            }
                        } else {
                            if (nowPrice > dataNow.getBuyPrice()) {
                                buySell = getString(R.string.es_kline_view_quotes_ask_offset);
                            } else {
                                buySell = getString(R.string.es_kline_view_quotes_bid_offset);
                            }
                        }
                    }
                } else {
                    // With no position change, the label follows the move against lastPrice: up
                    // gives big_chg, down gives ask_chg, and flat gives chg.
                    if (nowPrice > lastPrice) {
                        buySell = getString(R.string.es_kline_view_quotes_big_chg);
                    } else if (nowPrice < lastPrice) {
                        buySell = getString(R.string.es_kline_view_quotes_ask_chg);
                    } else {
                        buySell = getString(R.string.es_kline_view_quotes_chg);
                    }
                }
                // The price text is colored by its move from the previous settlement price, and
                // the quantity text by its move from the previous record. The paints keep these
                // colors for the rows drawn after, placeholder rows included.
                setTextColor( nowPrice - data.getPreSettlePrice(), mItemTextPricePaint);
                setTextColor( nowPrice - lastPrice, mItemTextLastPaint);
                // This follows the same split as the layout: indices up to from go to the left
                // table. The third column receives the traded quantity and the fourth the signed
                // position change.
                if (i <= from) {
                    // 绘制第一列
                    drawItem( canvas, mTitlePadding, columnWidth, textY, date,
                            data.price2String(nowPrice), Long.toString(nowLastQty), positionChg + "", buySell);
                } else {
                    // 绘制第二列
                    drawItem( canvas, mWidth / 2F + mTitleLittlePadding, columnWidth, textY, date,
                            data.price2String(nowPrice), Long.toString(nowLastQty), positionChg + "", buySell);
                }
                dataLast = dataNow;
            }
        }
    }

    // 绘制标题栏文字
    private void drawTitleColumn(Canvas canvas, float startX, float textY, float chunkWidth) {
        // 第一列文字
        canvas.drawText(getString(R.string.es_kline_view_quotes_tick_time), startX, textY, mTitleTextPaint);
        // 绘制第二列文字
        float textWidth = getTextWidth(mTitleTextPaint, getString(R.string.es_kline_view_quotes_tick_price));
        // Only the first column is left-aligned at startX. The others are right-aligned to chunk
        // boundaries 2, 3, 4 and 5, so the time column spans two chunks. Example: with a chunk of
        // 94, a 40-wide price title starts at startX + 188 - 40 = startX + 148.
        float columnX = startX + 2 * chunkWidth - textWidth;
        canvas.drawText(getString(R.string.es_kline_view_quotes_tick_price), columnX, textY, mTitleTextPaint);
        // 绘制第三列文字
        textWidth = getTextWidth(mTitleTextPaint, getString(R.string.es_kline_view_quotes_tick_vol));
        columnX = startX + 3 * chunkWidth - textWidth;
        canvas.drawText(getString(R.string.es_kline_view_quotes_tick_vol), columnX, textY, mTitleTextPaint);
        // 绘制第四列文字
        textWidth = getTextWidth(mTitleTextPaint, getString(R.string.es_kline_view_quotes_tick_hold_chg));
        columnX = startX + 4 * chunkWidth - textWidth;
        canvas.drawText(getString(R.string.es_kline_view_quotes_tick_hold_chg), columnX, textY, mTitleTextPaint);
        // 绘制第五列文字
        textWidth = getTextWidth(mTitleTextPaint, getString(R.string.es_kline_view_quotes_tick_offset));
        canvas.drawText(getString(R.string.es_kline_view_quotes_tick_offset), startX + 5 * chunkWidth - textWidth, textY, mTitleTextPaint);
    }

    // 竖屏数据项
    private void drawDetails(Canvas canvas) {
        // 绘制标题
        drawDetailsTitle(canvas);
        // 绘制内容
        drawDetailsItem( canvas);
    }


    // 竖屏标题
    private void drawDetailsTitle(Canvas canvas) {
        // 绘制下边线
        canvas.drawLine(0, 0 + mTitleHigh, mWidth, 0 + mTitleHigh, mGridPaint);
        // 文字纵坐标
        float textY = getTextBaseLine( 0, mTitleHigh, mItemTextPaint.getFontMetrics());
        // Portrait draws one table across the full width less padding on both sides. Example:
        // width 720 and padding 20 give (720 - 40) / 5 = 136 per chunk.
        float columnWidth = (mWidth - mTitlePadding * 2) / 5F;
        drawTitleColumn( canvas, mTitlePadding, textY, columnWidth);
    }

    // 竖屏item
    private void drawDetailsItem(Canvas canvas) {
        // 文字纵坐标
        float textY = getTextBaseLine( mTitleHigh, mTitleHigh + mItemHigh, mItemTextPaint.getFontMetrics());
        float columnWidth = (mWidth - mTitlePadding * 2) / 5F;
        QuoteBetData data = EsKLineData.getInstance().getBetData();
        if (data == null) {
            // 绘制item内容
            for (int i = 0; i < mItemCount; i++) {
                drawItem( canvas, mTitlePadding, columnWidth, textY, DOUBLE_LINE_STRING, DOUBLE_LINE_STRING, DOUBLE_LINE_STRING, DOUBLE_LINE_STRING, DOUBLE_LINE_STRING);
                textY += mItemHigh;
            }
        } else {
            Contract contract = EsKLineData.getInstance().getContract();
            // 绘制item内容
            int count = mItemCount + 1;
            // This fetches one record per row, plus one extra at the highest index that is kept
            // only as the previous trade. The list must hold count entries, because indices up to
            // count - 1 are read.
            List<HisDetailData> dataList =  EsDataApi.getDetailData(contract, count);
            HisDetailData dataLast = null;
            // textY starts one row below the bottom row. Each loop step first moves up a row, so
            // the skipped index count - 1 sits below the table, index count - 2 lands on the
            // bottom row and index 0 on the top row.
            textY += 1f * mItemHigh * count;
            // 过滤数据，作为当前显示交易日
            HisDetailData firstData = dataList.get(0);
            long currQuoteDate = data.getTradeDate().getTime();
            if (firstData != null && firstData.getTradeDate() > currQuoteDate) {
                currQuoteDate = firstData.getTradeDate();
            }
            // The loop runs from the highest index to 0, so dataLast is always the record handled
            // just before dataNow.
            for (int i = count - 1; i >= 0; i--) {
                textY -= (0 + mItemHigh);
                HisDetailData dataNow = dataList.get(i);
                // 最早一条只作为前一笔参考，不绘制
                if (i == (count - 1)) {
                    dataLast = dataNow;
                    continue;
                }
                // A null record, or one from another trade date, becomes a placeholder row, and
                // dataLast moves to it anyway.
                if (dataNow == null || dataNow.getTradeDate() != currQuoteDate) {
                    if (dataNow != null) {
                        EsLog.d(TAG, "trade date = " + dataNow.getTradeDate() + ", trade day =" + data.getTradeDay());
                    }
                    drawItem( canvas, mTitlePadding, columnWidth, textY, DOUBLE_LINE_STRING, DOUBLE_LINE_STRING, DOUBLE_LINE_STRING, DOUBLE_LINE_STRING, DOUBLE_LINE_STRING);
                    dataLast = dataNow;
                    continue;
                }
                String date = EsDataApi.formatTime(dataNow.getDateTimeStamp().toString(), 21);
                double lastPrice;
                if (dataLast == null) {
                    lastPrice = dataNow.getLastPrice();
                } else {
                    lastPrice = dataLast.getLastPrice();
                }
                double nowPrice = dataNow.getLastPrice();
                long nowLastQty = dataNow.getLastQty();
                String buySell;
                int positionChg = dataNow.getPositionChg();
                // Same labeling rules as the landscape path: the open and offset labels apply when
                // the size of the change equals the quantity, and otherwise the price is compared
                // with the previous sell or buy price.
                if (positionChg > 0) {
                    if (nowLastQty == Math.abs( positionChg)) {
                        buySell = getString(R.string.es_kline_view_quotes_open);
                    } else {
                        if (dataLast != null) {
                            if (nowPrice < dataLast.getSellPrice()) {
                                buySell = getString(R.string.es_kline_view_quotes_ask_open);
                            } else {
                                buySell = getString(R.string.es_kline_view_quotes_bid_open);

                            }
                        } else {
                            if (nowPrice < dataNow.getSellPrice()) {
                                buySell = getString(R.string.es_kline_view_quotes_ask_open);
                            } else {
                                buySell = getString(R.string.es_kline_view_quotes_bid_open);
                            }
                        }
                    }
                } else if (positionChg < 0) {
                    if (nowLastQty == Math.abs( positionChg)) {
                        buySell = getString(R.string.es_kline_view_quotes_offset);
                    } else {
                        if (dataLast != null) {
                            if (nowPrice > dataLast.getBuyPrice()) {
                                buySell = getString(R.string.es_kline_view_quotes_ask_offset);
                            } else {
                                buySell = getString(R.string.es_kline_view_quotes_bid_offset);
                            }
                        } else {
                            if (nowPrice > dataNow.getBuyPrice()) {
                                buySell = getString(R.string.es_kline_view_quotes_ask_offset);
                            } else {
                                buySell = getString(R.string.es_kline_view_quotes_bid_offset);
                            }
                        }
                    }
                } else {
                    if (nowPrice > lastPrice) {
                        buySell = getString(R.string.es_kline_view_quotes_big_chg);
                    } else if (nowPrice < lastPrice) {
                        buySell = getString(R.string.es_kline_view_quotes_ask_chg);
                    } else {
                        buySell = getString(R.string.es_kline_view_quotes_chg);
                    }
                }
                // Same coloring as in landscape, and the colors stay on the shared paints for the
                // rows drawn after.
                setTextColor( nowPrice - data.getPreSettlePrice(), mItemTextPricePaint);
                setTextColor( nowPrice - lastPrice, mItemTextLastPaint);
                drawItem( canvas, mTitlePadding, columnWidth, textY, date,
                        data.price2String(nowPrice), Long.toString(nowLastQty), positionChg + "", buySell);
                dataLast = dataNow;
            }
        }
    }

    // 绘制item文字
    private void drawItem(Canvas canvas, float startX, float chunkWidth, float textY, String date, String price, String lastPrice, String nowPrice, String buySell) {
        // 绘制第一列文字
        canvas.drawText(date, startX, textY, mItemTextTimePaint);
        // 绘制第二列文字
        float textWidth = getTextWidth(mItemTextPricePaint, price);
        // The parameters named lastPrice and nowPrice receive the quantity text and the
        // position-change text from both callers. The alignment mirrors drawTitleColumn, so each
        // value's right edge lines up with its title, and the time stays left-aligned at startX.
        float columnX = startX + 2 * chunkWidth - textWidth;
        canvas.drawText(price, columnX, textY, mItemTextPricePaint);
        // 绘制第三列文字
        textWidth = getTextWidth(mItemTextLastPaint, lastPrice);
        columnX = startX + 3 * chunkWidth - textWidth;
        canvas.drawText(lastPrice, columnX, textY, mItemTextLastPaint);
        // 绘制第四列文字
        textWidth = getTextWidth(mItemTextPaint, nowPrice);
        columnX = startX + 4 * chunkWidth - textWidth;
        canvas.drawText(nowPrice, columnX, textY, mItemTextPaint);
        // 绘制第五列文字
        textWidth = getTextWidth(mItemOpenCoverPaint, buySell);
        // Width is measured and the text is drawn with mItemOpenCoverPaint, which keeps the right
        // edge aligned.
        canvas.drawText(buySell, startX + 5 * chunkWidth - textWidth, textY, mItemOpenCoverPaint);
    }

    /**
     * Maps the sign of a difference to a paint color: zero gives blue, positive the up color and
     * negative the down color. Only NaN reaches the last branch, which sets 0, a fully transparent
     * color.
     */
    private void setTextColor(double data, Paint color) {
        int colorInt;
        if (data == 0) {
            colorInt = getColor( R.color.es_blueTextColor);
        } else if (data > 0) {
            colorInt = SkinCompatResources.getColor(getContext(), R.color.es_kline_main_draw_price_up_green);
        } else if (data < 0) {
            colorInt = SkinCompatResources.getColor(getContext(), R.color.es_priceDownColor);
        } else {
            colorInt = 0;
        }
        color.setColor( colorInt);
    }

    /**
     * All six text paints get the same size. The grid paint gets none because it draws only lines.
     */
    private void setTextSize() {
        mTitleTextPaint.setTextSize(getDimension(R.dimen.es_kline_text_size));
        mItemTextPaint.setTextSize(getDimension(R.dimen.es_kline_text_size));
        mItemOpenCoverPaint.setTextSize(getDimension(R.dimen.es_kline_text_size));
        mItemTextTimePaint.setTextSize(getDimension(R.dimen.es_kline_text_size));
        mItemTextPricePaint.setTextSize(getDimension(R.dimen.es_kline_text_size));
        mItemTextLastPaint.setTextSize(getDimension(R.dimen.es_kline_text_size));
    }

    /**
     * Colors come from the skin library's resources, except for the price and quantity paints.
     * Those two start at a default color from getColor and are recolored row by row by
     * setTextColor.
     */
    private void setThemeColor() {
        mGridPaint.setColor( SkinCompatResources.getColor(getContext(), R.color.es_kline_detail_view_mGridPaint));
        mTitleTextPaint.setColor( SkinCompatResources.getColor(getContext(), R.color.es_kline_detail_view_mTitleTextPaint));
        mItemTextPaint.setColor( SkinCompatResources.getColor(getContext(), R.color.es_kline_detail_view_mItemTextPaint));
        mItemOpenCoverPaint.setColor( SkinCompatResources.getColor(getContext(), R.color.es_kline_detail_view_mItemOpenCoverPaint));
        mItemTextTimePaint.setColor( SkinCompatResources.getColor(getContext(), R.color.es_kline_detail_view_mItemTextTimePaint));
        mBackgroundPaint.setColor( SkinCompatResources.getColor(getContext(), R.color.es_kline_detail_view_mBackgroundPaint));
        mItemTextPricePaint.setColor(getColor(R.color.es_kline_bet_view_price_default_color));
        mItemTextLastPaint.setColor(getColor(R.color.es_kline_bet_view_price_default_color));
    }

    /**
     * The grid stroke width applies to the title underline and the split line.
     */
    private void setLineWidth() {
        mGridPaint.setStrokeWidth(getDimension(R.dimen.es_kline_grid_line_width));
    }

}
