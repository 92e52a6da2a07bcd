/*
 * Draws a quote summary panel for the current contract from the bet data held by the EsKLineData
 * singleton, with a portrait layout (big last price, arrow and a three-row price and quantity
 * grid) or a landscape layout (a 16-column, two-row table). Each constructor calls init, which
 * sets text sizes and skin colors and takes a first snapshot of the data; updateContract refreshes
 * that snapshot and invalidates. onDraw chooses a layout from mIsLand and then calls
 * setToolbarColor, which posts an event when the price direction changes. The paints are shared
 * fields whose colors and sizes the draw methods change as they go.
 */
package com.zenbenia.ui.quote.kline.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.data.quote.bean.QuoteBetData;
import com.zenbenia.data.util.EsLog;
import com.zenbenia.ui.R;
import com.zenbenia.ui.data.quote.EsKLineData;
import com.zenbenia.ui.event.KLineEvent;
import com.zenbenia.ui.util.EsQuoteUtil;
import com.zenbenia.ui.view.EsBaseDrawView;

import java.math.BigInteger;

import org.greenrobot.eventbus.EventBus;

import skin.support.content.res.SkinCompatResources;

public class EsKLineBetView extends EsBaseDrawView {
    private static final String TAG = "KLineBetView";

    /**
     * Snapshot of the quote data; it stays null until a quote arrives, and every draw method
     * returns early on null.
     */
    private QuoteBetData mBetData;
    /**
     * Base text size that setTextSize picks for the current orientation; fixTextSize calls and the
     * landscape reset start from it.
     */
    private float mTextSize;
    /**
     * Only assigned in the portrait branch of setTextSize, so in landscape it keeps its last
     * portrait value.
     */
    private float mLastPriceTextSize;
    /**
     * Starts false, so init always applies portrait sizes; only setKLineViewConfiguration changes
     * it.
     */
    private boolean mIsLand;

    private Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mBackgroundTipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mSeparatorBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mMainTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mSubTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mQtyTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mTitleTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mLastPriceTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mPriceChangeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mDivideLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Last price direction reported to the toolbar: 2 up, 3 down, 4 flat. Its initial 0 matches
     * none of these, so the first draw with data always posts an event.
     */
    private int mPriceColor;

    public EsKLineBetView(Context context) {
        super(context);

        init();
    }

    public EsKLineBetView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public EsKLineBetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    /**
     * 设置主文本颜色
     */
    private void setTextColor(double value) {

        // Zero maps to the blue color, positive to the up color and negative to the down-green
        // color; only drawFullView calls this.
        int color = 0;

        if (value == 0.0) {
            color = getColor(R.color.es_blueTextColor);
        } else if (value > 0.0) {
            color = SkinCompatResources.getColor(getContext(),R.color.es_kline_bet_view_mMainTextPaint_price_up);
        } else if (value < 0.0) {
            color = SkinCompatResources.getColor(getContext(),R.color.es_kline_main_draw_price_down_green);
        }

        // Main values and the last price share one color, so both paints are set together.
        mMainTextPaint.setColor(color);
        mLastPriceTextPaint.setColor(color);
    }

    private void init() {
        EsLog.d(TAG, "init");

        // Text sizes come first; with mIsLand still false here, this applies the portrait sizes.
        setTextSize();
        setThemeColor();
        setTextType();
        // May be null if no quote has been received yet; drawing then stays empty until
        // updateContract finds data.
        mBetData = EsKLineData.getInstance().getBetData();
    }

    /**
     * When the data is still null, this returns without invalidating, so whatever was last drawn
     * stays on screen.
     */
    public void updateContract() {
        mBetData = EsKLineData.getInstance().getBetData();

        // 如果未收到行情
        if (mBetData == null) {
            return;
        }

        // 请求重绘
        invalidate();
    }

    /**
     * Takes the spec sizes whatever the measure mode is, so wrap_content also gets the full size
     * the parent offers. mWidth and mHeight are kept for the draw methods.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 获取布局传回的宽度和高度
        mWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        mHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        Log.d("featurebetview","mHeight : " + mHeight);

        // 重设宽高
        setMeasuredDimension((int) mWidth, (int) mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A zero dimension would make the row and column math draw nothing useful, so drawing is
        // skipped.
        if (mWidth == 0 || mHeight == 0) {
            Log.w(TAG, "mWidth = " + mWidth + ", mHeight = " + mHeight);
            return;
        }

        if (mIsLand) {
            drawFullView(canvas);
        } else {
            drawView(canvas);
        }
        // Runs after either layout, so the toolbar follows the direction of the data just drawn.
        setToolbarColor();
    }

    private void setToolbarColor() {

        if (mBetData == null) {
            return;
        }

        // An event (sender 2, action 29) is posted only when the direction differs from the last
        // one posted. For example, two rising draws post once, and a later falling draw posts
        // again.
        if (mBetData.priceUpOrDown() > 0 && mPriceColor != 2) {
            EventBus.getDefault().post(
                    new KLineEvent.Builder()
                            .setSender(2)
                            .setAction(29)
                            .buildEvent());
            mPriceColor = 2;
        } else if (mBetData.priceUpOrDown() < 0 && mPriceColor != 3) {
            EventBus.getDefault().post(
                    new KLineEvent.Builder()
                            .setSender(2)
                            .setAction(29)
                            .buildEvent());
            mPriceColor = 3;
        } else if (mBetData.priceUpOrDown() == 0 && mPriceColor != 4) {
            EventBus.getDefault().post(
                    new KLineEvent.Builder()
                            .setSender(2)
                            .setAction(29)
                            .buildEvent());
            mPriceColor = 4;
        }
    }

    private void drawView(Canvas canvas) {

        // 如果行情还未更新
        if (mBetData == null) {
            return;
        }

        // All three paints are recolored on every portrait draw because setTextColor in landscape,
        // or an earlier draw, may have left other colors on them.
        if (mBetData.priceUpOrDown() > 0) {
            mMainTextPaint.setColor(SkinCompatResources.getColor(getContext(),R.color.es_kline_bet_view_mMainTextPaint_price_up));
            mLastPriceTextPaint.setColor(SkinCompatResources.getColor(getContext(),R.color.es_kline_bet_view_mMainTextPaint_price_up));
            mPriceChangeTextPaint.setColor(SkinCompatResources.getColor(getContext(),R.color.es_kline_bet_view_mMainTextPaint_price_up));

        } else if (mBetData.priceUpOrDown() < 0) {
            mMainTextPaint.setColor(SkinCompatResources.getColor(getContext(),R.color.es_priceDownColor));
            mLastPriceTextPaint.setColor(SkinCompatResources.getColor(getContext(),R.color.es_priceDownColor));
            mPriceChangeTextPaint.setColor(SkinCompatResources.getColor(getContext(),R.color.es_priceDownColor));

        } else {
            mLastPriceTextPaint.setColor(getColor(R.color.es_blueTextColor));
            mPriceChangeTextPaint.setColor(getColor(R.color.es_blueTextColor));
            mMainTextPaint.setColor(getColor(R.color.es_blueTextColor));
        }

        // Fills the whole view; unlike drawFullView, this happens only after the null check.
        canvas.drawRect(0, 0, (int) mWidth, (int) mHeight, mBackgroundTipPaint);


        float leftSpace = getResources().getDimension(R.dimen.x28);
        float rightSpace = getResources().getDimension(R.dimen.x20);

        /**************分隔线*******************/
        float divideLineLeft = getResources().getDimension(R.dimen.x540);

        /**************分隔线*******************/

        float priceY = getResources().getDimension(R.dimen.x100);

        // 涨跌与百分比之间的间距
        float MovingLeft = getResources().getDimension(R.dimen.x40);

        // The big price sits between y14 and mHeight minus x70, and the change line uses the band
        // below.
        float priceHeight = mHeight - getResources().getDimension(R.dimen.x70);
        // Vertical padding inside each third of the height. For example, with mHeight 300 and x30
        // of 30, this is (100 - 30) / 2 = 35, so the first row's text is centered between 35 and
        // 65. The same padding frames the change line below priceHeight.
        float changeHeight = (mHeight / 3 - getResources().getDimension(R.dimen.x30)) / 2;


        String lastPriceStr = mBetData.getLastPriceString();
        //左边上方价格
        float lastPriceXPos = leftSpace;
        // The baseline comes from the font metrics of the paint's current size, which is then set
        // to x86 before drawing.
        float lastPriceYPos = getTextBaseLine(getResources().getDimension(R.dimen.y14),priceHeight, mLastPriceTextPaint.getFontMetrics());
        mLastPriceTextPaint.setTextSize(getResources().getDimension(R.dimen.x86));
        canvas.drawText(lastPriceStr, lastPriceXPos, lastPriceYPos, mLastPriceTextPaint);

        //价格右侧的箭头
        float iconX = lastPriceXPos + mLastPriceTextPaint.measureText(lastPriceStr) + getResources().getDimension(R.dimen.x30);
        float iconY = lastPriceYPos;
        // The arrow starts x30 past the end of the price text and shares its baseline, so it sits
        // beside the number.
        drawIcon(canvas,iconX,iconY);

        String priceChange = mBetData.getPriceChangeString();
        String priceChangePercent = mBetData.getPriceChangePercentageString();

        //左边下方涨跌文字
        //文字
        float priceChangeXPos = leftSpace;
        //百分比位置按调整字号前的宽度计算
        float percentXPos = priceChangeXPos + mPriceChangeTextPaint.measureText(priceChange) + MovingLeft;
        // Centers the change text between priceHeight plus the padding and the bottom minus the
        // padding.
        float changeYPos = getTextBaseLine(priceHeight + changeHeight, mHeight - changeHeight, mPriceChangeTextPaint.getFontMetrics());
        // The x50 size applies to both the change and the percentage, since they share this paint.
        mPriceChangeTextPaint.setTextSize(getResources().getDimension(R.dimen.x50));
        canvas.drawText(priceChange, priceChangeXPos, changeYPos, mPriceChangeTextPaint);


        //百分比
        float percentYPos = changeYPos;
        // Shares the change line's baseline and paint, so both texts sit on one line.
        canvas.drawText(priceChangePercent, percentXPos, percentYPos, mPriceChangeTextPaint);




        /*******************中部分隔线*************************/


        String sellPriceLabel = getResources().getString(R.string.es_quote_price_sell);
        // The label column starts at x570, just right of the vertical divider at x540.
        float sellPriceLabelXPos = getResources().getDimension(R.dimen.x570);
        getResources().getDimension(R.dimen.x233);
        // First of the three rows; the baseline is centered in the padded band of the top third.
        float sellPriceYPos = getTextBaseLine(changeHeight, mHeight / 3 - changeHeight, mSubTextPaint.getFontMetrics());
        canvas.drawText(sellPriceLabel, sellPriceLabelXPos, sellPriceYPos, mSubTextPaint);

        String sellPrice = mBetData.getSellPriceString();
        // Values are right-aligned to mWidth minus x170, which leaves the rightmost strip for the
        // quantity column.
        float sellPriceEndXPos = mWidth -  getResources().getDimension(R.dimen.x170);
        float measureTotalWidth = sellPriceEndXPos - sellPriceLabelXPos;


        // fixTextSize gets the base size and the width left after the label; the measurement on
        // the next line uses whatever size it leaves on the paint.
        fixTextSize(mMainTextPaint, sellPrice, mTextSize, measureTotalWidth - mSubTextPaint.measureText(sellPriceLabel));
        // Right alignment: x is the end position minus the text width.
        canvas.drawText(sellPrice, sellPriceEndXPos - mMainTextPaint.measureText(sellPrice), sellPriceYPos, mMainTextPaint);

        String buyPriceLabel = getResources().getString(R.string.es_quote_price_buy);
        float buyPriceLabelXPos = sellPriceLabelXPos;
        // Second row, centered in the padded band of the middle third.
        float buyPriceYPos = getTextBaseLine(mHeight / 3 + changeHeight, mHeight / 3 * 2 - changeHeight,
                mSubTextPaint.getFontMetrics());
        canvas.drawText(buyPriceLabel, buyPriceLabelXPos, buyPriceYPos, mSubTextPaint);

        String buyPrice = mBetData.getBuyPriceString();

        fixTextSize(mMainTextPaint, buyPrice, mTextSize, measureTotalWidth - mSubTextPaint.measureText(buyPriceLabel));
        canvas.drawText(buyPrice, sellPriceEndXPos - mMainTextPaint.measureText(buyPrice), buyPriceYPos, mMainTextPaint);

        String inventoryLabel = getResources().getString(R.string.es_quote_qty_inventory);
        float inventoryLabelXPos = sellPriceLabelXPos;
        // Third row, centered in the padded band of the bottom third.
        float inventoryYPos = getTextBaseLine(mHeight /3 * 2 + changeHeight, mHeight / 3 * 3 - changeHeight, mSubTextPaint.getFontMetrics());
        canvas.drawText(inventoryLabel, inventoryLabelXPos, inventoryYPos, mSubTextPaint);

        // The position quantity is formatted by dealLargeQty with argument 2, as every quantity in
        // this view is.
        String inventory = EsQuoteUtil.dealLargeQty(getContext() , mBetData.getPosition(), 2);

        fixTextSize(mMainTextPaint, inventory, mTextSize, measureTotalWidth - mSubTextPaint.measureText(inventoryLabel));
        // Kept as the left edge of the quantity column to the right.
        float inventoryX = sellPriceEndXPos - mMainTextPaint.measureText(inventory);
        canvas.drawText(inventory, inventoryX, inventoryYPos, mMainTextPaint);


        /****************************分界线********************************/


        String sellNum = EsQuoteUtil.dealLargeQty(getContext() , mBetData.getSellQty(), 2);
        // A leading asterisk marks an implied sell quantity; buy quantities get the same mark
        // below.
        if (mBetData.isSellQtyImplied()) {
            sellNum = "*" + sellNum;
        }
        // The quantity column starts where the inventory value text starts.
        float sellNumXPos = inventoryX;
        // Unlike the value rows, this baseline is centered in the whole top third with no padding.
        float sellNumYPos = getTextBaseLine(0, mHeight / 3, mSubTextPaint.getFontMetrics());

        // Only the sell quantity is fitted; the buy quantity and the daily change below reuse
        // whatever size this leaves on mQtyTextPaint.
        fixTextSize(mQtyTextPaint, sellNum, mTextSize, (mWidth - rightSpace - sellNumXPos) - mSubTextPaint.measureText(inventoryLabel));
        canvas.drawText(sellNum, mWidth - rightSpace - mQtyTextPaint.measureText(sellNum), sellNumYPos, mQtyTextPaint);

        String buyNum = EsQuoteUtil.dealLargeQty(getContext(), mBetData.getBuyQty(), 2);
        if (mBetData.isBuyQtyImplied()) {
            buyNum = "*" + buyNum;
        }
        float buyNumYPos = getTextBaseLine(mHeight / 3, mHeight / 3 * 2, mSubTextPaint.getFontMetrics());
        canvas.drawText(buyNum, mWidth - rightSpace - mQtyTextPaint.measureText(buyNum), buyNumYPos, mQtyTextPaint);



        // Today's change in position is current minus previous. For example, 1200 - 1000 gives
        // 200, and a drop gives a negative value.
        BigInteger toadyInventory = mBetData.getPosition().subtract(mBetData.getPrePositionQty());

        String toadyInventoryNum = EsQuoteUtil.dealLargeQty(getContext(), toadyInventory, 2);
        float toadyInventoryYPos = getTextBaseLine(mHeight / 3 * 2, mHeight / 3 * 3, mSubTextPaint.getFontMetrics());
        canvas.drawText(toadyInventoryNum, mWidth - rightSpace - mQtyTextPaint.measureText(toadyInventoryNum), toadyInventoryYPos, mQtyTextPaint);


        // One vertical divider runs the full height at x540, then horizontal lines run right from
        // it at one third, two thirds and the full height; the last one lies on the bottom edge.
        float divideLineYPos = mHeight;
        canvas.drawLine(divideLineLeft, 0, divideLineLeft, divideLineYPos, mDivideLinePaint);
        canvas.drawLine(divideLineLeft, mHeight / 3, mWidth, mHeight / 3, mDivideLinePaint);
        canvas.drawLine(divideLineLeft, mHeight / 3 * 2, mWidth, mHeight / 3 * 2, mDivideLinePaint);
        canvas.drawLine(divideLineLeft, mHeight / 3 * 3, mWidth, mHeight / 3 * 3, mDivideLinePaint);
    }
    /**
     * 画箭头
     * @param lineY
     */
    private void drawIcon(Canvas canvas,float startx,float lineY) {

        // The arrow is built from dimension resources: total width x30, left head margin x7, shaft
        // width x16, tip height x42.
        float iconW =  getResources().getDimension(R.dimen.x30);//箭头总宽
        float iconLW =  getResources().getDimension(R.dimen.x7);//箭柄左侧宽度

        float recWidth =  getResources().getDimension(R.dimen.x16);

        float tri1Width =  getResources().getDimension(R.dimen.x42);

        // A copy of the last-price paint, so the arrow takes the price color without changing the
        // shared paint.
        Paint paint = new Paint(mLastPriceTextPaint);
        Path path = new Path();

        if (mBetData != null) {

            //画红色绿色三角形
            if (mBetData.priceUpOrDown() > 0) {
                // Up arrow: the shaft rises from the baseline to x23 above it, the head base spans
                // the full width there, and the tip is at x42 above the baseline, centered. For
                // example, if x7 is 7 and x16 is 16, the shaft spans startx+7 to startx+23.
                float tri1TopX =  iconW / 2;
                float tri1TopY =  getResources().getDimension(R.dimen.x23);


                path.moveTo(startx, lineY - tri1TopY);


                path.lineTo(startx+iconLW, lineY - tri1TopY);

                path.lineTo(startx+iconLW, lineY);

                //红色向上箭头
                path.lineTo(startx+iconLW + recWidth, lineY);
                path.lineTo(startx+iconLW + recWidth, lineY - tri1TopY);
                path.lineTo(startx+iconW, lineY - tri1TopY);
                path.lineTo(startx+tri1TopX, lineY - tri1Width);

                path.close();
            } else if (mBetData.priceUpOrDown() < 0) {

                // Down arrow: the shaft runs from x42 above the baseline down to the head base at
                // x19 above it, and the tip rests on the baseline at half the width.
                float tri2TopY = getResources().getDimension(R.dimen.x19);

                path.moveTo(startx, lineY - tri2TopY);


                path.lineTo(startx + iconLW, lineY - tri2TopY);

                path.lineTo(startx + iconLW, lineY - tri1Width );
                //绿色向下箭头
                //矩形
                //矩形上边点
                path.lineTo(startx + iconLW + recWidth, lineY - tri1Width );
                path.lineTo(startx + iconLW + recWidth, lineY - tri2TopY);
                path.lineTo(startx + iconW, lineY - tri2TopY);
                path.lineTo(startx + iconW/2, lineY);

                path.close();
            }

            // When the direction is flat, the path stays empty, so nothing is drawn.
            canvas.drawPath(path, paint);
        }
    }


    /**
     * 绘制横屏界面
     * @param canvas    画布
     */
    private void drawFullView(Canvas canvas) {
        // 绘制背景
        canvas.drawRect(0, 0, (int)mWidth, (int)mHeight, mBackgroundPaint);

        // 如果还没有更新行情
        if (mBetData == null) {
            // The background was already painted, so without data an empty panel shows.
            return;
        }

        // 横分16列
        float oneFenWidth = mWidth / 16;

        // 竖分两份
        float oneHalfHeight = mHeight / 2;

        // 绘制标题栏
        Contract contract = EsKLineData.getInstance().getContract();

        // The title takes the first 3 of 16 columns in the top half. For example, with mWidth 1600
        // each column is 100, the name is fitted into 300, the last price and change start at 300,
        // the sell and buy values at 700, the quantities at 1000 and position and pre-settle at
        // 1300.
        String contractName = null;
        if (contract != null) {
            contractName = contract.getContractName();
        }
        if (contractName != null) {
            fixTextSize(mTitleTextPaint, contractName, mTextSize, oneFenWidth * 3);
            canvas.drawText(contractName, 0,
                    getTextBaseLine(0, oneHalfHeight, mTitleTextPaint.getFontMetrics()), mTitleTextPaint);
        }

        // 设置数据区域颜色
        if (mBetData.priceUpOrDown() == 0) {
            // Both branches pass the direction to setTextColor, which colors the main and
            // last-price paints.
            setTextColor(0);
        } else {
            setTextColor(mBetData.priceUpOrDown());
        }

        // 绘制第一行数据: 最新价、卖价、卖量、持仓量
        // 列高
        float row1YPos = getTextBaseLine(0, oneHalfHeight, mMainTextPaint.getFontMetrics());

        // 绘制最新价
        String lastPrice = mBetData.getLastPriceString();
        // The last price and the change share columns 3 to 6; only the change string is fitted to
        // that width.
        float actualDrawWidth = oneFenWidth * 3;
        float lastPriceXPos = actualDrawWidth;
        canvas.drawText(lastPrice, lastPriceXPos, row1YPos, mMainTextPaint);

        // 绘制涨跌
        String priceChange = mBetData.getPriceChangeString();
        String priceChangePercent = mBetData.getPriceChangePercentageString();
        String change =  priceChange + " / " + priceChangePercent;

        fixTextSize(mMainTextPaint, change, mTextSize, actualDrawWidth);

        float actualPriceXPos = actualDrawWidth;
        // The second row's baseline is the first row's baseline moved down by half the height.
        float changeYPos = oneHalfHeight + row1YPos;
        canvas.drawText(change, actualPriceXPos, changeYPos, mMainTextPaint);
        // Restores the base size after fitting, so the values drawn later in the table are not
        // shrunk.
        mMainTextPaint.setTextSize(mTextSize);

        // 卖价
        String sellPriceLabel = getResources().getString(R.string.es_quote_price_sell);
        float sellPriceLabelXPos = oneFenWidth * 6;
        canvas.drawText(sellPriceLabel, sellPriceLabelXPos, row1YPos, mSubTextPaint);

        String sellPrice = mBetData.getSellPriceString();
        float sellPriceXPos = oneFenWidth * 7;
        canvas.drawText(sellPrice, sellPriceXPos, row1YPos, mMainTextPaint);

        // 卖出量
        String sellNumLabel = getResources().getString(R.string.es_quote_qty_sell);
        float sellNumLabelXPos = oneFenWidth * 9;
        canvas.drawText(sellNumLabel, sellNumLabelXPos, row1YPos, mSubTextPaint);

        String sellNum = EsQuoteUtil.dealLargeQty(getContext(), mBetData.getSellQty(), 2);
        float sellNumXPos = oneFenWidth * 10;
        canvas.drawText(sellNum, sellNumXPos, row1YPos, mMainTextPaint);

        // 买价
        String buyPriceLabel = getResources().getString(R.string.es_quote_price_buy);
        float buyPriceLabelXPos = sellPriceLabelXPos;
        float row2YPos = changeYPos;
        canvas.drawText(buyPriceLabel, buyPriceLabelXPos, row2YPos, mSubTextPaint);

        String buyPrice = mBetData.getBuyPriceString();
        float buyPriceXPos = sellPriceXPos;
        canvas.drawText(buyPrice, buyPriceXPos, row2YPos, mMainTextPaint);

        // 买出量
        String buyNumLabel = getResources().getString(R.string.es_quote_qty_buy);
        float buyNumLabelXPos = sellNumLabelXPos;
        canvas.drawText(buyNumLabel, buyNumLabelXPos, row2YPos, mSubTextPaint);

        String buyNum = EsQuoteUtil.dealLargeQty(getContext(), mBetData.getBuyQty(), 2);
        float buyNumXPos = sellNumXPos;
        canvas.drawText(buyNum, buyNumXPos, row2YPos, mMainTextPaint);

        // 持仓量
        String inventoryLabel = getResources().getString(R.string.es_quote_qty_inventory);
        float inventoryLabelXPos = oneFenWidth * 12;
        canvas.drawText(inventoryLabel, inventoryLabelXPos, row1YPos, mSubTextPaint);

        String inventory = EsQuoteUtil.dealLargeQty(getContext() , mBetData.getPosition(), 2);
        float inventoryXPos = oneFenWidth * 13;
        canvas.drawText(inventory, inventoryXPos, row1YPos, mMainTextPaint);

        // 昨结算
        String preSettlePriceLabel = getResources().getString(R.string.es_quote_price_pre_settle);
        float preSettlePriceLabelXPos = inventoryLabelXPos;
        canvas.drawText(preSettlePriceLabel, preSettlePriceLabelXPos, row2YPos,
                mSubTextPaint);

        // 昨结算值
        String preSettlePrice = mBetData.getPreSettlePriceString();
        float preSettlePriceXPos = inventoryXPos;
        // The pre-settle value uses the label paint, so it is not colored by price direction.
        canvas.drawText(preSettlePrice, preSettlePriceXPos, row2YPos, mSubTextPaint);
    }

    /**
     * 设置主题颜色
     */
    private void setThemeColor() {
        // Colors are read through SkinCompatResources, so they follow the active skin at the time
        // init runs; the divider lines reuse the separator color.
        mBackgroundTipPaint.setColor(SkinCompatResources.getColor(getContext(),R.color.es_kline_bet_view_mBackgroundTipPaint));
        mQtyTextPaint.setColor(SkinCompatResources.getColor(getContext(),R.color.es_kline_bet_view_mQtyTextPaint));
        mBackgroundPaint.setColor(SkinCompatResources.getColor(getContext(),R.color.es_kline_bet_view_mBackgroundPaint));
        mSeparatorBackgroundPaint.setColor(SkinCompatResources.getColor(getContext(),R.color.es_kline_bet_view_mSeparatorBackgroundPaint));
        mSubTextPaint.setColor(SkinCompatResources.getColor(getContext(),R.color.es_kline_bet_view_mSubTextPaint));
        mTitleTextPaint.setColor(SkinCompatResources.getColor(getContext(),R.color.es_kline_bet_view_mTitleTextPaint));
        mDivideLinePaint.setColor(SkinCompatResources.getColor(getContext(),R.color.es_kline_bet_view_mSeparatorBackgroundPaint));
    }

    /**
     * 设置字体大小
     */
    private void setTextSize() {
        // Landscape uses x60 as the base size; portrait uses x40, and x86 for the last price.
        if (mIsLand) {
            mTextSize = getResources().getDimension(R.dimen.x60);
        } else {
            mTextSize = getResources().getDimension(R.dimen.x40);
            mLastPriceTextSize = getResources().getDimension(R.dimen.x86);
        }

        mQtyTextPaint.setTextSize(mTextSize);
        mMainTextPaint.setTextSize(mTextSize);
        mSubTextPaint.setTextSize(mTextSize);
        mPriceChangeTextPaint.setTextSize(mTextSize);
        mLastPriceTextPaint.setTextSize(mLastPriceTextSize);
    }

    /**
     * 设置字体类型
     */
    private void setTextType() {
        // Only the last price is drawn in fake bold.
        mLastPriceTextPaint.setFakeBoldText(true);
    }

    /**
     * 设置外部组件的配置
     */
    public void setKLineViewConfiguration(boolean isLand) {
        // Sizes are recomputed for the new orientation and a new layout pass is requested; the
        // next onDraw picks the matching layout.
        mIsLand = isLand;
        setTextSize();
        requestLayout();
    }
}
