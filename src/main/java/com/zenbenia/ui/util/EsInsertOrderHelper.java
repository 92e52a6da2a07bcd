/*
 * Static helpers that check trade input and carry orders from a confirmation dialog to EsDataApi
 * calls. They cover opening, closing, modifying, cancelling, batch cancel and batch close, option
 * exercise and waiver, and price-alert orders. Most public entry points check the input, build a
 * summary line and show an EsCustomDialog. The order is only sent from that dialog's onConfirm,
 * which also writes the "do not prompt" checkbox back to EsSPHelperProxy so later calls can skip
 * the prompt. One static main-looper Handler runs the batch chains, and stock quantities are
 * multiplied or divided by 100 between the page value and the order value.
 */
package com.zenbenia.ui.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zenbenia.data.api.EsBaseApi;
import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.util.EstarTransformation;
import com.zenbenia.data.common.bean.Commodity;
import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.data.common.bean.MonitorOrderInsert;
import com.zenbenia.data.quote.bean.QuoteBetData;
import com.zenbenia.data.trade.bean.AvailableQty;
import com.zenbenia.data.trade.bean.InsertOrder;
import com.zenbenia.data.trade.bean.OrderData;
import com.zenbenia.data.trade.bean.PositionData;
import com.zenbenia.data.trade.bean.TradeLogin;
import com.zenbenia.data.util.EsSPHelperProxy;
import com.zenbenia.ui.R;
import com.zenbenia.ui.api.EsUIApi;
import com.zenbenia.ui.data.setting.EsLoginAccountData;
import com.zenbenia.ui.data.setting.EsNetStateNotification;
import com.zenbenia.ui.data.setting.EsTradeLogSData;
import com.zenbenia.ui.dialog.EsCustomDialog;
import com.zenbenia.ui.dialog.EsCustomTipsDialog;
import com.zenbenia.ui.dialog.EsStrategyDialog;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.List;
import java.util.Locale;

public class EsInsertOrderHelper {
    /**
     * Delay in milliseconds between two successive sends in the cancel-all and cover-all chains;
     * items that are skipped repost at once without it.
     */
    private static final int ORDER_TIME_DELAY = 100;
    /**
     * Bound to the main looper, so every step of the batch chains runs on the UI thread, one order
     * per posted message; it is static and shared by every call.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());

    // 下单合规性检查,价格/数量
    public static boolean inputCheck(Context context, String price, BigInteger qty, TradeLogin tradeLogin, Contract orderContract, boolean isShow) {
        // Short-circuits: the account, state, contract and commodity checks run first, and price
        // and quantity are checked only after all of them pass; each failing check shows its own
        // toast or dialog.
        return inputCheck(context, tradeLogin, orderContract) && checkPriceQty(context, price, orderContract, qty, isShow);
    }

    // 下单合规性检查,仅数量
    public static boolean inputCheck(Context context, BigInteger qty, TradeLogin tradeLogin, Contract orderContract) {
        // Same gatekeeping as the price variant, but afterwards only the quantity must be
        // positive; no price or quote check is made.
        return inputCheck(context, tradeLogin, orderContract) && checkQty(context, qty);
    }

    // 下单合规性检查
    private static boolean inputCheck(Context context, TradeLogin tradeLogin, Contract orderContract) {
        // 判断合约
        if (orderContract == null) {
            // A null contract stops here with the contract-missing toast, before the login check
            // can open the login screen.
            ToastHelper.show(context, R.string.es_view_trade_threekey_warning_contractnoexist);
            return false;
        }
        // Prefers the trade contract with the same number when one exists; only this local
        // variable is replaced, so the later checks see the trade version while the caller keeps
        // its own object.
        Contract contract = EsDataApi.getTradeContract(orderContract.getContractNo());
        if (contract != null) {
            orderContract = contract;
        }

        // 判断登录用户
        if (!checkUserLogin(tradeLogin)) {
            // A null login opens the login screen instead of showing a toast, and no further check
            // runs.
            EsUIApi.startLoginActivity();
            return false;
        }

        // 判断是限开/限平
        if (!checkUserState()) {
            // The restriction is shown as a cancelable tips dialog, unlike checkCanTrade, which
            // leaves cancelability at its default.
            EsCustomTipsDialog dialog = EsCustomTipsDialog.create(context,
                    context.getString(R.string.es_trade_info_reminder),
                    context.getString(R.string.es_trade_info_reminder_message_opencover));
            dialog.setCancelable(true);
            dialog.show();
            return false;
        }

        // 判断合约
        if (!checkContract(context, orderContract)) {
            return false;
        }

        // 判断品种
        if (!checkCommodity(context, tradeLogin.getCompanyNo(), tradeLogin.getUserNo(),
                tradeLogin.getAddrTypeNo(), orderContract)) {
            // Commodity availability is looked up with the login's company, user and address
            // numbers, so the same contract can pass for one account and fail for another.
            return false;
        }

        return true;
    }

    /**
     * Needs at least one of the four bounds filled in. When last is non-zero, each filled bound
     * must lie on the correct side: price max at or above last, price min at or below last, growth
     * max at or above etPrice, growth min at or below etPrice. When last is 0, only the empty
     * check runs and everything else passes.
     */
    public static boolean checkInPut(Context context, Contract tradeContract, double last, String etPrice, String truePriceMaxContent, String truePriceMinContent, String trueGrowthWidthMaxContent, String trueGrowthWidthMinContent) {
        if (TextUtils.isEmpty(truePriceMaxContent)
                && TextUtils.isEmpty(truePriceMinContent)
                && TextUtils.isEmpty(trueGrowthWidthMaxContent)
                && TextUtils.isEmpty(trueGrowthWidthMinContent)) {
            ToastHelper.show(context, R.string.es_activity_price_warn_edit_insert_no_price);
            return false;
        }
        // Example: with last 100, a price max of 95 fails and shows the high-price warning, while
        // 105 passes; both price bounds are compared after their fraction strings are converted
        // with the commodity's price denominator.
        if (last != 0d) {
            if (!TextUtils.isEmpty(truePriceMaxContent)) {
                if (Double.parseDouble(EsDataApi.getDoubleStrFromFractionStr(truePriceMaxContent, tradeContract.getCommodity().getPriceDeno())) < last) {
                    ToastHelper.show(context, context.getString(R.string.es_price_warn_insert_check_hight_price));
                    return false;
                }
            }

            if (!TextUtils.isEmpty(truePriceMinContent)) {
                if (Double.parseDouble(EsDataApi.getDoubleStrFromFractionStr(truePriceMinContent, tradeContract.getCommodity().getPriceDeno())) > last) {
                    ToastHelper.show(context, context.getString(R.string.es_price_warn_insert_check_low_price));
                    return false;
                }
            }

            if (!TextUtils.isEmpty(trueGrowthWidthMaxContent)) {
                // Growth bounds are plain decimal strings compared against etPrice, not against
                // last, and etPrice is parsed only when a growth bound is present.
                if (Double.parseDouble(trueGrowthWidthMaxContent) < Double.parseDouble(etPrice)) {
                    ToastHelper.show(context, context.getString(R.string.es_price_warn_insert_check_increase_up));
                    return false;
                }
            }

            if (!TextUtils.isEmpty(trueGrowthWidthMinContent)) {
                if (Double.parseDouble(trueGrowthWidthMinContent) > Double.parseDouble(etPrice)) {
                    ToastHelper.show(context, context.getString(R.string.es_price_warn_insert_check_increase_down));
                    return false;
                }
            }

        }
        return true;
    }

    // 判断用户是否开平仓限制
    private static boolean checkUserState() {
        // Shows nothing itself; inputCheck builds the dialog when this returns false.
        return EsNetStateNotification.getInstance().isCanTrade();
    }

    // 判断用户是否开平仓限制(包含错误提示)
    public static boolean checkCanTrade(Context context) {
        // Reads the same flag as checkUserState, but shows the reminder dialog itself on failure;
        // returns true with no UI when trading is allowed.
        if (!EsNetStateNotification.getInstance().isCanTrade()) {
            EsCustomTipsDialog dialog = EsCustomTipsDialog.create(context,
                    context.getString(R.string.es_trade_info_reminder),
                    context.getString(R.string.es_trade_info_reminder_message_opencover));
            dialog.show();
            return false;
        }
        return true;
    }

    // 判断用户登录
    private static boolean checkUserLogin(TradeLogin user) {
        // Only a null check; the login's contents are not examined.
        return null != user;
    }
    // 判断下单合约
    private static boolean checkContract(Context context, Contract tradeContract) {
        if (null == tradeContract) {
            ToastHelper.show(context, R.string.es_view_trade_threekey_warning_chosecontract);
            return false;
        }

        String contractNo = tradeContract.getContractNo();
        // Contract numbers ending in "INDEX" are rejected before the quote lookup, so an index
        // contract gets its own message even when a quote contract exists for it.
        if (contractNo != null && contractNo.endsWith("INDEX")) {
            ToastHelper.show(context,
                    R.string.es_view_trade_threekey_warning_index_cannot_trade);
            return false;
        }

        // The contract must also be known on the quote side; a contract that exists only as a
        // trade contract fails here.
        if (null == EsDataApi.getQuoteContract(tradeContract.getContractNo())) {
            ToastHelper.show(context, R.string.es_view_trade_threekey_warning_contractnoexist);
            return false;
        }
        return true;
    }

    private static boolean checkCommodity(Context context, String companyNo, String userNo, String addNo, Contract tradeContract) {
        if (tradeContract == null) {
            // Returns false with no toast; on the inputCheck path a null contract was already
            // rejected earlier with its own message.
            return false;
        }

        // The commodity number is read before the arbitrage branch, so getCommodity must be
        // non-null even for arbitrage contracts.
        String itemNo = tradeContract.getCommodity().getCommodityNo();

        // Arbitrage contracts are looked up by the number from switchArbitrageCommodityNo, and
        // other contracts by their own commodity number; a null result for the account rejects the
        // order.
        if (EsDataApi.getCommodityData(companyNo, userNo, addNo,
                tradeContract.isArbitrageContract() ?
                EsDataApi.switchArbitrageCommodityNo(tradeContract) : itemNo) == null) {
            ToastHelper.show(context, R.string.es_view_trade_threekey_warning_notavailablecommodity);
            return false;
        }

        return true;
    }

    // 下单合规性检查,价格/数量
    private static boolean checkPriceQty(Context context, String price, Contract tradeContract, BigInteger qty, boolean toast) {
        // Quantity is checked first, so a bad quantity shows its toast and the price is never
        // looked at.
        return checkQty(context, qty) && checkPrice(context, price, tradeContract, toast);
    }

    // 检查订单价格
    private static boolean checkPrice(Context context, String price, Contract tradeContract, boolean toast) {
        // 检查合约
        if (tradeContract == null) {
            return false;
        }

        // The quote contract replaces the trade contract when one is present, because QuoteBetData
        // below reads quote data from it.
        Contract quoteContract = EsDataApi.getQuoteContract(tradeContract.getContractNo());

        if (quoteContract != null) {
            tradeContract = quoteContract;
        }

        // Prices equal to the locked or FOFC label strings are rejected with the choose-position
        // toast; any other string, even a non-numeric one, goes on to the quote check.
        if (!price.equals(context.getString(R.string.es_view_trade_threekey_locked)) && !price.equals(context.getString(R.string.es_view_trade_threekey_FOFC))) {
            // 检查报价
            QuoteBetData quoteBetData = new QuoteBetData(tradeContract);
            // Rejects only when toast is true. With toast false an invalid quote still returns
            // true, and changeOrder passes orderType != -1 as this flag.
            if (!quoteBetData.isValid() && toast) {
                ToastHelper.show(context, R.string.es_baseapi_trade_quote_input_valid);
                return false;
            }

            return true;
        }

        ToastHelper.show(context, R.string.es_view_trade_threekey_warning_choseposition);
        return false;
    }

    // 检查数量
    private static boolean checkQty(Context context, BigInteger qty) {
        // Null, zero and negative quantities all fail; for example, BigInteger.ZERO compares as 0
        // and is rejected with the fill-price-and-quantity toast.
        if (qty == null || qty.compareTo(BigInteger.ZERO) <= 0) {
            ToastHelper.show(context, R.string.es_view_trade_threekey_warning_fillpriceqty);
            return false;
        }
        return true;
    }

    // 平仓判断是否为第一次优平式平仓
    private static boolean isFirstCoverT(Context context, InsertOrder orderInsert) {
        // All three conditions must hold: the order has a contract, EsBaseApi treats its commodity
        // as a cover-T commodity, and the saved close-T preference is on. The cover paths use this
        // to decide which part of a closing quantity comes first.
        return orderInsert.getContract() != null && EsBaseApi.isCoverTCommodity(orderInsert.getContract().getCommodity()) && EsSPHelperProxy.getIsCloseT(context);
    }


    // 开仓交易
    public static void insertOrderOpen(final Context context, final InsertOrder insertOrder) {
        // validCheck
        QuoteBetData quoteBetData = new QuoteBetData(insertOrder.getContract());

        // The order price may be a fraction string; it is converted with the commodity's price
        // denominator before its validity is tested against the quote.
        double orderPrice = Double.parseDouble(EsDataApi.getDoubleStrFromFractionStr(insertOrder.getOrderPrice(), insertOrder.getContract().getCommodity().getPriceDeno()));

        // An out-of-range price does not block the order; it adds a non-cancelable confirm step,
        // and only Confirm continues to the three-argument overload, while Cancel drops the order.
        if (!quoteBetData.isPriceValid(orderPrice)) {
            EsCustomDialog
                    .create(context)
                    .setTitle(context.getString(R.string.es_base_view_tips))
                    .setContent(context.getString(R.string.es_baseapi_trademethods_price_valid))
                    .setConfirm(context.getString(R.string.es_custom_message_dialog_confirm))
                    .setCancel(context.getString(R.string.es_base_view_cancel))
                    .setCancelable(false)
                    .setClickListener(new EsCustomDialog.EsDialogClickListener() {
                        @Override
                        public void onConfirm() {
                            // The saved change-order prompt preference decides whether the next
                            // dialog asks again.
                            insertOrderOpen(context, insertOrder, EsSPHelperProxy.isShowChangeOrderPrompt(context));
                        }

                        @Override
                        public void onCancel() {
                        }
                    }).show();
        } else {
            insertOrderOpen(context, insertOrder, EsSPHelperProxy.isShowChangeOrderPrompt(context));
        }
    }

    /**
     * Checks the contract and a zero limit price, builds the summary text and shows the
     * confirmation; the order is sent only from onConfirm. insertCombinedOrderOpen calls this with
     * isShowDialog false for each leg.
     */
    public static void insertOrderOpen(final Context context, final InsertOrder insertOrder, final boolean isShowDialog) {
        // The offset label is computed up front for 'O' and cleared below for foreign contracts
        // and stocks; the order's own offset field is not changed here.
        String offset = EstarTransformation.Offset2String(context, 'O');
        Contract contract = insertOrder.getContract();

        if (contract == null) {
            ToastHelper.show(context, R.string.es_view_trade_threekey_warning_contractnoexist);
            return;
        }

        //委托类型为限价时，价格为0不允许下单
        if (!contract.isArbitrageContract() &&
                insertOrder.getOrderType() == '2') {
            // Only non-arbitrage orders of type '2' are price-checked, so arbitrage orders and
            // other order types may go ahead with a zero price.
            String orderPriceStr = insertOrder.getOrderPrice();
            Commodity commodity = contract.getCommodity();
            orderPriceStr = EsDataApi.getDoubleStrFromFractionStr(orderPriceStr, commodity.getPriceDeno());

            try {
                // Example: "0", or a fraction that converts to 0.0, is rejected; a string that
                // still fails to parse after conversion gets the same toast through the catch.
                double orderPrice = Double.parseDouble(orderPriceStr);
                if (orderPrice == 0) {
                    ToastHelper.show(context, R.string.es_view_trade_threekey_warning_fillpriceqty);
                    return;
                }
            } catch (NumberFormatException e) {
                ToastHelper.show(context, R.string.es_view_trade_threekey_warning_fillpriceqty);
                return;
            }

        }

        if (contract.isForeignContract() || contract.isStock()) {
            offset = "";
        }
        String direct = EstarTransformation.Direct2BuySellString(context, insertOrder.getDirect());
        String name = "";

        if (insertOrder.getContract() != null) {
            name = insertOrder.getContract().getContractName();
        }

        // The displayed price is first normalized by formatOrderPrice for the contract and
        // direction and then formatted for the commodity, so it can differ from the raw input
        // string.
        String price = EsDataApi.formatPrice(insertOrder.getContract().getCommodity(), EsDataApi.formatOrderPrice(contract, insertOrder.getOrderPrice(), insertOrder.getDirect()));
        // Reads as direction, contract name, quantity with the lots label, offset, then the price
        // label and price; the quantity is still the page value, before any stock ×100.
        String message = String.format(Locale.getDefault(), "%s %s %d%s%s,%s%s", direct, name, insertOrder.getOrderQty().longValue(), context.getString(R.string.es_adapter_trade_parorderlist_cancelorder_message_lots), offset, context.getString(R.string.es_adapter_trade_parorderlist_cancelorder_message_price), price);

        final EsCustomDialog dialog = EsCustomDialog.create(context);
        dialog.setTitle(context.getString(R.string.es_trade_option_dialog_changeorder))
                .setContent(message)
                .setCheckbox(context.getString(R.string.es_base_view_do_not_prompt))
                .setShowDialog(isShowDialog)
                .setClickListener(new EsCustomDialog.EsDialogClickListener() {
            @Override
            public void onConfirm() {
                // The order is sent before the preference is written; ticking the checkbox stores
                // false, so later callers read false as isShowDialog.
                insertOpenTradeOrder(context, insertOrder);
                EsSPHelperProxy.setIsShowChangeOrderPrompt(context, !dialog.isSelectCheckBox());
            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    private static void insertOpenTradeOrder(Context context, InsertOrder insertOrder) {
        BigInteger qty = insertOrder.getOrderQty();
        Contract contract = insertOrder.getContract();
        // Stock quantities entered in lots become shares here, e.g. 3 becomes 300, and are written
        // back into insertOrder. The stock branch sets no per-exchange maximum and ignores the
        // send result.
        if (contract.isStock()) {
            BigInteger b = new BigInteger("100");
            qty = qty.multiply(b);
            insertOrder.setOrderQty(qty);
            EsDataApi.openTradeOrder(insertOrder);
        } else {
            // With the separate-order preference on, the order carries the exchange maximum from
            // getMaxOrderCountOfExchange; an exchange missing from that table gives zero.
            if (EsSPHelperProxy.getIsSeparateOrder(context)) {
                String exchangeNo = contract.getCommodity().getExchange().getExchangeNo();
                char orderType = insertOrder.getOrderType();
                BigInteger maxOrderQty = getMaxOrderCountOfExchange(exchangeNo, orderType);
                insertOrder.setMaxOrderQty(maxOrderQty);
            }
            // Only the -1010 result is reported, with the exceeded-quantity toast; any other
            // result passes silently.
            if (EsDataApi.openTradeOrder(insertOrder) == -1010) {
                ToastHelper.show(context, R.string.es_view_trade_threekey_warning_exceededqty);
            }
        }
    }

    public static void insertOrderLock(InsertOrder insertOrder, BigInteger qty) {
        // Passes straight through to EsDataApi.lockOrder with no checks and no dialog.
        EsDataApi.lockOrder(insertOrder, qty);
    }

    // 平仓交易
    public static void insertOrderCover(final Context context, final InsertOrder insertOrder) {
        // Same price-validity gate as insertOrderOpen, but it continues with the reverse-prompt
        // preference and needQtyDialog true.
        QuoteBetData quoteBetData = new QuoteBetData(insertOrder.getContract());
        double orderPrice = Double.parseDouble(EsDataApi.getDoubleStrFromFractionStr(insertOrder.getOrderPrice(), insertOrder.getContract().getCommodity().getPriceDeno()));
        if (!quoteBetData.isPriceValid(orderPrice)) {
            EsCustomDialog
                    .create(context)
                    .setTitle(context.getString(R.string.es_base_view_tips))
                    .setContent(context.getString(R.string.es_baseapi_trademethods_price_valid))
                    .setConfirm(context.getString(R.string.es_custom_message_dialog_confirm))
                    .setCancel(context.getString(R.string.es_base_view_cancel))
                    .setCancelable(false)
                    .setClickListener(new EsCustomDialog.EsDialogClickListener() {
                @Override
                public void onConfirm() {
                    insertOrderCover(context, insertOrder, EsSPHelperProxy.isShowReversePrompt(context), true);
                }

                @Override
                public void onCancel() {
                }
            }).show();
        } else {
            insertOrderCover(context, insertOrder, EsSPHelperProxy.isShowReversePrompt(context), true);
        }
    }

    public static void insertOrderCover(final Context context, final InsertOrder insertOrder, final boolean isShowDialog, boolean needQtyDialog) {
        Contract insertContract = insertOrder.getContract();
        // Availability is queried with the direction opposite to the order, e.g. a 'B' order
        // checks 'S' availability.
        char offer = insertOrder.getDirect() == 'B' ? 'S' : 'B';
        AvailableQty availableQty = EsDataApi.getAvailableQty(insertContract, offer,
                insertOrder.getHedge(), insertOrder.getCompanyNo(),
                insertOrder.getUserNo(), insertOrder.getAddressNo());
        if (needQtyDialog) {
            // A null result, or an available amount below the order quantity, shows a
            // non-cancelable warning. Confirming still continues with the same availability, so
            // the warning never caps the quantity.
            if (availableQty == null || availableQty.getAvailable().compareTo(insertOrder.getOrderQty()) < 0) {
                final EsCustomDialog dialog = EsCustomDialog.create(context);
                dialog.setTitle(context.getString(R.string.es_view_trade_threekey_message_title))
                        .setContent(context.getString(R.string.es_trade_position_num_insufficient))
                        .setCancelable(false)
                        .setClickListener(new EsCustomDialog.EsDialogClickListener() {
                    @Override
                    public void onConfirm() {
                        dealInsertOrderCover(context, insertOrder, isShowDialog, availableQty);
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                }).show();
            } else {
                dealInsertOrderCover(context, insertOrder, isShowDialog, availableQty);
            }
        } else {
            // With needQtyDialog false, which coverAllPosition passes, no quantity comparison
            // happens here at all.
            dealInsertOrderCover(context, insertOrder, isShowDialog, availableQty);
        }
    }

    /**
     * Re-checks a zero limit price, then may split the quantity into a general part kept on
     * insertOrder and a T part held in finalAvailableT. It then shows one confirmation whose
     * quantity is their sum. onConfirm sends the general part with isCloseT false, then the T part
     * with isCloseT true, on the same object.
     */
    private static void dealInsertOrderCover(final Context context, final InsertOrder insertOrder, final boolean isShowDialog, AvailableQty beanQty) {
        long availableT = 0;
        long availableZ = 0;

        Contract contract = insertOrder.getContract();
        if (contract == null) {
            return;
        }
        Commodity commodity = contract.getCommodity();

        if (!contract.isArbitrageContract() &&
                insertOrder.getOrderType() == '2') {
            String orderPriceStr = insertOrder.getOrderPrice();
            orderPriceStr = EsDataApi.getDoubleStrFromFractionStr(orderPriceStr, commodity.getPriceDeno());
            try {
                double orderPrice = Double.parseDouble(orderPriceStr);
                if (orderPrice == 0) {
                    ToastHelper.show(context, R.string.es_view_trade_threekey_warning_fillpriceqty);
                    return;
                }
            } catch (NumberFormatException e) {
                ToastHelper.show(context, R.string.es_view_trade_threekey_warning_fillpriceqty);
                return;
            }
        }

        // Splitting happens only when availability is known and the commodity is a cover-T one;
        // otherwise availableT stays 0 and the whole quantity goes out in one send.
        if (beanQty != null && EsBaseApi.isCoverTCommodity(commodity)) {
            // 第一次平仓时需考虑用户选项修改默认平仓方式
            if (isFirstCoverT(context, insertOrder)) {
                // The T part is used first. Example: an order of 8 with availableT 4 gives a T
                // part of 4 and a general quantity of 4; an order of 3 gives a T part of 3 and a
                // general quantity of 0.
                if (insertOrder.getOrderQty().longValue() >= beanQty.getAvailableT().longValue()) {
                    availableT = beanQty.getAvailableT().longValue();
                    insertOrder.setOrderQty(BigInteger.valueOf(insertOrder.getOrderQty().longValue() - availableT));
                } else {
                    availableT = insertOrder.getOrderQty().longValue();
                    insertOrder.setOrderQty(BigInteger.ZERO);
                }
            } else {
                // The general part is available minus availableT. Example: available 10 and
                // availableT 4 give 6, so an order of 8 becomes 6 general plus 2 T, while an order
                // of 5 stays unsplit. Unlike dealCombinedOrderCover, the T part here is not capped
                // by getAvailableT.
                long availableGeneral = (beanQty.getAvailable().longValue() - beanQty.getAvailableT().longValue());
                if (insertOrder.getOrderQty().longValue() > availableGeneral) {
                    availableZ = availableGeneral;
                    availableT = insertOrder.getOrderQty().longValue() - availableZ;
                    insertOrder.setOrderQty(BigInteger.valueOf(availableZ));
                }
            }
        }
        final BigInteger finalAvailableT = BigInteger.valueOf(availableT);
        String direct = EstarTransformation.Direct2BuySellString(context, insertOrder.getDirect());
        String offset = EstarTransformation.Offset2String(context, 'C');
        // Offset 'C' is written onto the caller's order; foreign contracts overwrite it with '\0'
        // and show no offset label.
        insertOrder.setOffset('C');
        if (contract.isForeignContract()) {
            insertOrder.setOffset('\0');
            offset = "";
        }

        final EsCustomDialog dialog = EsCustomDialog.create(context);
        String name = contract.getContractName();
        // The price is parsed through EsQuoteUtil and is not passed through formatOrderPrice, so
        // the dialog shows the entered price after fraction conversion.
        Double price = Double.parseDouble(EsQuoteUtil.getDoubleStrFromFractionStr(insertOrder.getOrderPrice(), commodity.getPriceDeno()));

        // The quantity shown is the general part plus the T part, e.g. 6 + 2 shows 8, which
        // matches what the user entered.
        String message = String.format(Locale.getDefault(), "%s %s %d%s%s,%s%s",
                direct,
                name, insertOrder.getOrderQty().longValue() + finalAvailableT.longValue(),
                context.getString(R.string.es_adapter_trade_parorderlist_cancelorder_message_lots),
                offset,
                context.getString(R.string.es_adapter_trade_parorderlist_cancelorder_message_price),
                EsDataApi.formatPrice(commodity, price));

        dialog.setTitle(context.getString(R.string.es_trade_option_dialog_reverse))
                .setContent(message)
                .setCheckbox(context.getString(R.string.es_base_view_do_not_prompt))
                .setShowDialog(isShowDialog)
                .setClickListener(new EsCustomDialog.EsDialogClickListener() {
            @Override
            public void onConfirm() {
                // The general send always happens, even when the first-cover-T split left its
                // quantity at 0.
                insertCoverTradeOrder(context, insertOrder, false);

                if (finalAvailableT.longValue() > 0) {
                    // Reuses the same object, so after this line insertOrder holds the T amount
                    // rather than the general one.
                    insertOrder.setOrderQty(finalAvailableT);
                    insertCoverTradeOrder(context, insertOrder, true);
                }
                // The preference is stored only after both sends have been issued.
                EsSPHelperProxy.setIsShowReversePrompt(context, !dialog.isSelectCheckBox());
            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    private static void insertCoverTradeOrder(Context context, InsertOrder insertOrder, boolean isCloseT) {
        // The per-exchange maximum is looked up through the trade contract for the order's number;
        // if that contract is missing, no maximum is set and the send still happens.
        if (EsSPHelperProxy.getIsSeparateOrder(context)) {
            Contract entity = EsDataApi.getTradeContract(insertOrder.getContractNo());
            if (entity != null) {
                String exchangeNo = entity.getCommodity().getExchange().getExchangeNo();
                char orderType = insertOrder.getOrderType();
                BigInteger maxOrderQty = getMaxOrderCountOfExchange(exchangeNo, orderType);
                insertOrder.setMaxOrderQty(maxOrderQty);
            }
        }
        // Only -1010 shows the exceeded-quantity toast; other results are not reported.
        if (EsDataApi.coverTradeOrder(insertOrder, isCloseT) == -1010) {
            ToastHelper.show(context, R.string.es_view_trade_threekey_warning_exceededqty);
        }
    }

    // 修改
    public static void changeOrder(final Context context, final OrderData orderData, String textQty,
                                   String textPrice) {
        // The quote contract is fetched by number and its commodity is read at once; a null
        // commodity ends the call silently, with no dialog.
        Contract contract = EsDataApi.getQuoteContract(orderData.getContractNo());
        Commodity commodity = contract.getCommodity();

        if (commodity == null) {
            return;
        }

        final char direct = orderData.getDirect();
        String directName = EstarTransformation.Direct2BuySellString(context, direct);
        String offsetName = EstarTransformation.Offset2String(context, orderData.getOffset());

        final String contractNo = orderData.getContractNo();
        // textQty must be an integer string; new BigInteger throws on anything else.
        BigInteger qty = new BigInteger(textQty);
        BigInteger b;
        // 股票单位为股，页面为手
        if (contract.isStock()) {
            // For stocks, textQty is in shares and is shown in lots, e.g. 500 becomes 5. Integer
            // division drops any remainder, so 550 also shows 5. The offset label is hidden for
            // stocks.
            offsetName = "";
            b = new BigInteger("100");
            qty = qty.divide(b);
        }
        String direction = directName + offsetName;

        // Decides whether the strategy dialog offers a market-price choice for this contract.
        boolean needNP = EsDataApi.isMarketPriceAvailable(contract);
        String addName;
        // The T+1 label appears only when the exchange is a plus-one exchange and the order itself
        // has the add-one flag; a null anywhere in the exchange chain gives an empty label.
        if (commodity.getExchange() != null && commodity.getExchange().getExchangeNo() != null && EsDataApi.isPlusOneExchange(commodity.getExchange().getExchangeNo())) {
            addName = orderData.isAddOne() ? "T+1" : "";
        } else {
            addName = "";
        }
        String name = EsDataApi.getContractName(contractNo);
        // The account is captured when the dialog opens and is used by inputCheck on confirm, so
        // the check uses the account that was current at that moment.
        final EsLoginAccountData.LoginAccount login = EsLoginAccountData.getInstance().getCurrentAccount();
        final Contract finalContract = contract;

        EsStrategyDialog.build(context)
                .setContractName(name)
                .setContract(contract)
                .setDirect(direction, direct)
                .setAddOne(addName)
                .setOffset(orderData.getOffset())
                .setOrderDataType(orderData.getOrderType())
                .setHedge(orderData.getHedge())
                .setShowMarketPrice(needNP)
                .setDefaultAmount(qty.toString())
                .setDefaultPrice(textPrice)
                .setAccount(login)
                .setBtnClick(new EsStrategyDialog.onClickBtn() {
                    @Override
                    public void clickConfirm(int orderType, int select, String priceString, String qtyString) {
                        String price;
                        try {
                            // Numeric or fraction input is normalized to a plain decimal string. A
                            // NumberFormatException means a non-numeric selection, and the price
                            // is then derived by EsCalculateUtil from orderType, select, the quote
                            // and the commodity point setting, treating the order as a buy when
                            // its direction is 'B'.
                            price = String.valueOf(Double.parseDouble(EsDataApi.getDoubleStrFromFractionStr(priceString, commodity.getPriceDeno())));
                        } catch (NumberFormatException e) {
                            boolean isBuy = direct == 'B';
                            price = EsCalculateUtil.getPriceBySpecialId(orderType, select, new QuoteBetData(finalContract), EsSPHelper.getCommodityPoint(context, finalContract), isBuy);
                        }

                        // qtyString must parse as a long; stocks are turned back into shares, e.g.
                        // 5 becomes 500.
                        BigInteger qty = BigInteger.valueOf(Long.valueOf(qtyString));
                        // 股票单位为股，页面为手
                        if (finalContract.isStock()) {
                            qty = qty.multiply(new BigInteger("100"));
                        }
                        // orderType 5 rewrites the caller's orderData to type '1' and sets the
                        // price to "0"; modifyOrder then skips the price-validity prompt, because
                        // it accepts type '1' without testing the price.
                        if (orderType == 5) {
                            orderData.setOrderType('1');
                            price = "0";
                        } else if (!finalContract.isPriceBelowZero() && Double.parseDouble(price) == 0) {
                            ToastHelper.show(context, R.string.es_view_trade_threekey_warning_fillpriceqty);
                            return;
                        }
                        // isShow is false only for orderType -1, which lets checkPrice pass
                        // without testing the quote.
                        if (inputCheck(context, price, qty, login, finalContract, orderType != -1)) {
                            modifyOrder(orderData, price, qty, context);
                        }
                    }

                    @Override
                    public void clickCancel() {

                    }
                })
                .show();
    }

    /**
     * A null order, a null contract number or a missing trade contract each end the call silently.
     */
    private static void modifyOrder(OrderData orderData, String price, BigInteger qty, Context context) {
        if (null == orderData) {
            return;
        }
        String contractNo = orderData.getContractNo();
        if (null == contractNo) {
            return;
        }
        // 报单合约
        Contract tradeContract = EsDataApi.getTradeContract(contractNo);
        if (null == tradeContract) {
            return;
        }
        // The price is normalized for the trade contract and the order's direction; the
        // "unchanged" test and the validity test below both use this double, not the raw string.
        final double newOrderPrice = EsDataApi.formatOrderPrice(tradeContract, price,
                orderData.getDirect());
        // 报价合约
        Contract contract = EsDataApi.getQuoteContract(contractNo);
        QuoteBetData quoteBetData = new QuoteBetData(contract);
        // 判断参数是否没有变化
        if (qty.equals(orderData.getOrderQty()) && newOrderPrice == orderData.getOrderPrice()) {
            ToastHelper.show(context, R.string.es_baseapi_trademethods_input_valid);
            return;
        }
        // Type '1' orders skip the validity test; for other types, an out-of-range price needs a
        // non-cancelable confirmation first.
        if (quoteBetData.isPriceValid(newOrderPrice) || (orderData.getOrderType() == '1')) {
            modifiyTradeOrder(orderData, qty, context, tradeContract, newOrderPrice);
        } else {
            EsCustomDialog
                    .create(context)
                    .setTitle(context.getString(R.string.es_base_view_tips))
                    .setContent(context.getString(R.string.es_baseapi_trademethods_price_valid))
                    .setConfirm(context.getString(R.string.es_custom_message_dialog_confirm))
                    .setCancel(context.getString(R.string.es_base_view_cancel))
                    .setCancelable(false)
                    .setClickListener(new EsCustomDialog.EsDialogClickListener() {
                @Override
                public void onConfirm() {
                    modifiyTradeOrder(orderData, qty, context, tradeContract, newOrderPrice);
                }

                @Override
                public void onCancel() {
                }
            }).show();
        }
    }

    private static void modifiyTradeOrder(final OrderData orderData, final BigInteger qty,
                                   final Context context, final Contract tradeContract, double newOrderPrice) {
        // Foreign contracts, and orders whose offset is '\0' or 'O', skip the position check; any
        // other offset is checked against the availability in the opposite direction.
        if (tradeContract.isForeignContract() || orderData.getOffset() == '\0' || orderData.getOffset() == 'O') {
            dealModifyTradeOrder(context, orderData, tradeContract, qty, newOrderPrice);
        } else {
            char offer = orderData.getDirect() == 'B' ? 'S' : 'B';
            AvailableQty availableQty = EsDataApi.getAvailableQty(tradeContract, offer,
                    orderData.getHedge(), orderData.getCompanyNo(),
                    orderData.getUserNo(), orderData.getAddressNo());
            BigInteger maxQty = orderData.getOrderQty();
            if (availableQty != null) {
                // The order's own quantity is added to the free amount. Example: available 3 and
                // an order of 5 give a maximum of 8; a new quantity of 8 passes, while 9 raises
                // the warning, whose Confirm still proceeds. With no availability record, the
                // maximum is just the current order quantity.
                maxQty = availableQty.getAvailable().add(orderData.getOrderQty());
            }

            if (maxQty.compareTo(qty) >= 0) {
                dealModifyTradeOrder(context, orderData, tradeContract, qty, newOrderPrice);
            } else {
                final EsCustomDialog dialog = EsCustomDialog.create(context);
                dialog.setTitle(context.getString(R.string.es_view_trade_threekey_message_title))
                        .setContent(context.getString(R.string.es_trade_position_num_insufficient))
                        .setCancelable(false)
                        .setClickListener(new EsCustomDialog.EsDialogClickListener() {
                    @Override
                    public void onConfirm() {
                        dealModifyTradeOrder(context, orderData, tradeContract, qty, newOrderPrice);
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                }).show();
            }
        }
    }

    /**
     * Shows the final confirmation. onConfirm re-reads the order by its number and modifies it
     * only when exactly one record comes back, in state '4' or '5', and the new quantity is
     * positive.
     */
    private static void dealModifyTradeOrder(final Context context, final OrderData orderData, final Contract tradeContract,
                                      final BigInteger qty, final double newOrderPrice) {
        // 构造消息文本
        String directName = EstarTransformation.Direct2BuySellString(context, orderData.getDirect());
        String offsetName = EstarTransformation.Offset2String(context, orderData.getOffset());
        String cName = tradeContract.getContractName();
        // Falls back to the contract number when the contract has no name.
        String showName = cName == null ? tradeContract.getContractNo() : cName;
        String offsetNameStr = offsetName;
        if (tradeContract.isStock()) {
            offsetNameStr = "";
        }
        // For stocks the quantity is in shares and is shown in lots, e.g. 300 shows as 3; the
        // offset label is empty for stocks.
        String message = String.format(Locale.getDefault(), "%s %s %d%s%s,%s%s",
                directName,
                showName,
                tradeContract.isStock() ? qty.longValue() / 100 : qty.longValue(),
                context.getString(R.string.es_adapter_trade_parorderlist_cancelorder_message_lots),
                offsetNameStr,
                context.getString(R.string.es_adapter_trade_parorderlist_cancelorder_message_price),
                EsDataApi.formatPrice(tradeContract.getCommodity(), newOrderPrice));

        final EsCustomDialog dialog = EsCustomDialog.create(context);
        dialog.setTitle(context.getString(R.string.es_trade_option_dialog_changeorder))
                .setContent(message)
                .setCheckbox(context.getString(R.string.es_base_view_do_not_prompt))
                .setShowDialog(EsSPHelperProxy.isShowChangeOrderPrompt(context))
                .setClickListener(new EsCustomDialog.EsDialogClickListener() {
            public void onConfirm() {
                // The preference is written before the re-query, so it is saved even when the
                // order turns out to have changed and nothing is sent.
                EsSPHelperProxy.setIsShowChangeOrderPrompt(context, !dialog.isSelectCheckBox());
                List<OrderData> orderDataList = EsDataApi.getOrderData(orderData.getCompanyNo(),
                        orderData.getUserNo(), orderData.getAddressNo(), '\0', '\0', orderData.getOrderNo(),
                        1, true);
                // The query must return exactly one record for the order number; an empty or
                // longer list shows the status-changed toast and stops.
                if (orderDataList.size() != 1) {
                    ToastHelper.show(context, R.string.es_base_api_modify_order_warning_order_status_changed);
                    dialog.dismiss();
                    return;
                }
                OrderData resultOrder = orderDataList.get(0);
                if (resultOrder == null) {
                    ToastHelper.show(context, R.string.es_base_api_modify_order_warning_order_status_changed);
                } else {
                    // Any state other than '4' or '5' is reported with the status-changed toast
                    // and the order is left as it is.
                    if (resultOrder.getOrderState() != '4' && resultOrder.getOrderState() != '5') {
                        ToastHelper.show(context, R.string.es_base_api_modify_order_warning_order_status_changed);
                    } else {
                        int ret = 0;
                        // A quantity of zero or less sends nothing and shows nothing.
                        if (qty.compareTo(BigInteger.ZERO) > 0) {
                            // With the separate-order preference on, the exchange maximum is
                            // passed to the four-argument modifyTradeOrder; otherwise the
                            // three-argument form is used.
                            if (EsSPHelperProxy.getIsSeparateOrder(context)) {
                                String exchangeNo = tradeContract.getCommodity().getExchange().getExchangeNo();
                                char orderType = orderData.getOrderType();
                                BigInteger maxOrderQty = getMaxOrderCountOfExchange(exchangeNo, orderType);
                                ret = EsDataApi.modifyTradeOrder(orderData, newOrderPrice, qty,
                                        maxOrderQty);
                            } else {
                                ret = EsDataApi.modifyTradeOrder(orderData, newOrderPrice, qty);
                            }
                            // Only a positive result writes the trade log entry.
                            if (ret > 0) {
                                EsTradeLogSData.getInstance().insertTradeLog(orderData, true);
                            }
                        }
                    }
                }
                dialog.dismiss();
            }

            public void onCancel() {
                dialog.dismiss();
            }
        }).show();
    }

    // 撤单
    public static void cancelOrder(final Context context, final OrderData orderData) {
        // A null order returns silently; risk orders are refused with a toast before any dialog.
        if (orderData == null) {
            return;
        }

        if (orderData.isRiskOrder()) {
            ToastHelper.show(context, R.string.es_trade_risk_order_cannot_delete);
            return;
        }

        // 获取合约
        Contract tradeContract = EsDataApi.getQuoteContract(orderData.getContractNo());

        // The quote contract must exist; it supplies the stock flag and the commodity used to
        // format the price.
        if (tradeContract == null) {
            ToastHelper.show(context, R.string.es_trade_invalid_contract_message);
            return;
        }

        String directName = EstarTransformation.Direct2BuySellString(context, orderData.getDirect());
        String offsetName = EstarTransformation.Offset2String(context, orderData.getOffset());
        String name = EsDataApi.getContractName(orderData.getContractNo());

        BigInteger qty = orderData.getOrderQty();
        if (name == null) {
            name = orderData.getContractNo();
        }

        BigInteger b;
        // 股票单位为股，页面为手
        if (tradeContract.isStock()) {
            // Shares are shown as lots, e.g. 200 shows as 2, and the offset label is hidden for
            // stocks.
            b = new BigInteger("100");
            qty = orderData.getOrderQty().divide(b);
            offsetName = "";
        }

        // 构造消息文本
        String message = name
                + " " + qty + context.getString(R.string.es_trade_adapter_trade_parorderlist_cancelorder_message_lots) + directName + offsetName + context.getString
                (R.string.es_trade_adapter_trade_parorderlist_cancelorder_message_price)
                + EsDataApi.formatPrice(tradeContract.getCommodity(), orderData.getOrderPrice());

        // The message is built by concatenation: name, quantity, lots label, direction, offset,
        // price label and formatted price, in a different order from the format strings used
        // elsewhere.
        final EsCustomDialog customDialog = EsCustomDialog.create(context);
        customDialog.setTitle(context.getString(R.string.es_trade_option_dialog_reverse))
                .setContent(message)
                .setCheckbox(context.getString(R.string.es_base_view_do_not_prompt))
                .setShowDialog(EsSPHelperProxy.isShowReversePrompt(context))
                .setClickListener(new EsCustomDialog.EsDialogClickListener() {
            @Override
            public void onConfirm() {
                // The preference is saved before the delete request is made.
                EsSPHelperProxy.setIsShowReversePrompt(context, !customDialog.isSelectCheckBox());
                // The delete request carries only the identifying fields copied from the order,
                // with strategy type '\0', not the whole order.
                OrderData orderDataTemp = new OrderData();
                orderDataTemp.setCompanyNo(orderData.getCompanyNo());
                orderDataTemp.setContractNo(orderData.getContractNo());
                orderDataTemp.setOrderNo(orderData.getOrderNo());
                orderDataTemp.setStrategyType('\0');
                orderDataTemp.setUserNo(orderData.getUserNo());
                orderDataTemp.setAddressNo(orderData.getAddressNo());
                if (EsDataApi.deleteTradeOrder(orderDataTemp) > 0) {
                    // The log entry records the original orderData, and only when deleteTradeOrder
                    // returns a positive value.
                    EsTradeLogSData.getInstance().insertTradeLog(orderData, true);
                }
                customDialog.dismiss();
            }

            @Override
            public void onCancel() {
                customDialog.dismiss();
            }
        }).show();
    }

    // 全撤
    public static void cancelAllOrder(final Context context, final List<OrderData> parOrderDataList) {
        // Confirming starts a chain that walks the list one order per handler message; Cancel does
        // nothing.
        EsCustomDialog
                .create(context)
                .setTitle(context.getString(R.string.es_trade_option_dialog_cancel_all))
                .setContent(context.getString(R.string.es_trade_option_dialog_cancel_all_message))
                .setClickListener(new EsCustomDialog.EsDialogClickListener() {
                    @Override
                    public void onConfirm() {
                        // A one-element array holds the position, so the anonymous Runnable can
                        // advance it across posts.
                        final int[] index = {0};
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The chain stops when the index reaches the list size, so an
                                // empty list stops on the first run; the list is read at every
                                // step and must stay usable until the chain ends.
                                if (index[0] == parOrderDataList.size()) {
                                    return;
                                }

                                OrderData orderData = parOrderDataList.get(index[0]);
                                index[0]++;
                                // Risk orders are skipped, and the next step is posted at once
                                // with no delay.
                                if (orderData.isRiskOrder()) {
                                    mHandler.post(this);
                                } else {
                                    OrderData orderDataTemp = new OrderData();
                                    orderDataTemp.setCompanyNo(orderData.getCompanyNo());
                                    orderDataTemp.setContractNo(orderData.getContractNo());
                                    orderDataTemp.setOrderNo(orderData.getOrderNo());
                                    orderDataTemp.setStrategyType('\0');
                                    orderDataTemp.setUserNo(orderData.getUserNo());
                                    orderDataTemp.setAddressNo(orderData.getAddressNo());
                                    if (EsDataApi.deleteTradeOrder(orderDataTemp) > 0) {
                                        EsTradeLogSData.getInstance().insertTradeLog(orderData, true);
                                    }
                                    // After each delete request the next step waits
                                    // ORDER_TIME_DELAY; with five non-risk orders, the last
                                    // request goes out at least 400 ms after the first.
                                    mHandler.postDelayed(this, ORDER_TIME_DELAY);
                                }
                            }
                        });
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
    }

    // 平仓
    public static void coverAllPosition(final Context context, final List<PositionData> dataList) {
        // The price type is read once, when the dialog is built; the message names it, and every
        // order in the chain uses it.
        final int priceSelect = EsSPHelperProxy.getDefaultPriceType(context);
        String priceTypeName = EstarFieldTransformation.priceTypeToStr(context, priceSelect);
        String magStr = context.getString(R.string.es_trade_option_dialog_cover_all_message, priceTypeName);
        EsCustomDialog
                .create(context)
                .setTitle(context.getString(R.string.es_trade_option_dialog_cover_all))
                .setContent(magStr)
                .setClickListener(new EsCustomDialog.EsDialogClickListener() {
                    @Override
                    public void onConfirm() {
                        // The account is resolved on confirm; with no account a toast is shown and
                        // no chain starts.
                        final EsLoginAccountData.LoginAccount account = EsLoginAccountData.getInstance().getCurrentAccount();
                        if (account == null) {
                            ToastHelper.show(context, R.string.es_activity_password_no_user);
                            return;
                        }
                        // Both cover preferences are read once, before the chain starts, so
                        // changing them mid-chain has no effect.
                        final boolean coverFuture = EsSPHelperProxy.getIsCoverAllFuture(context);
                        final boolean coverOption = EsSPHelperProxy.getIsCoverAllOption(context);
                        final int[] index = {0};
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (index[0] == dataList.size()) {
                                    return;
                                }
                                PositionData itemData = dataList.get(index[0]);
                                index[0]++;
                                // Positions with no trade contract, and positions on foreign
                                // contracts, are skipped without a send.
                                Contract contract = EsDataApi.getTradeContract(itemData.getContractNo());
                                if (contract != null && !contract.isForeignContract()) {
                                    // Options are skipped when the option preference is off, and
                                    // non-options when the future preference is off.
                                    if (!coverOption && contract.isOptionContract()) {
                                        mHandler.post(this);
                                        return;
                                    }
                                    if (!coverFuture && !contract.isOptionContract()) {
                                        mHandler.post(this);
                                        return;
                                    }

                                    QuoteBetData quoteBetData = new QuoteBetData(contract);
                                    char direct = itemData.getDirect();
                                    char hedge = itemData.getHedge();
                                    // Availability is queried with the position's own direction
                                    // and the account's numbers; a null result skips the position.
                                    // Otherwise the whole available amount becomes the order
                                    // quantity.
                                    AvailableQty availableQty = EsDataApi.getAvailableQty(contract,
                                            direct, hedge, account.getCompanyNo(),
                                            account.getUserNo(), account.getAddrTypeNo());

                                    if (availableQty == null) {
                                        mHandler.post(this);
                                        return;
                                    }

                                    BigInteger availableBigInteger = availableQty.getAvailable();
                                    String price = null;

                                    // The price is taken from the quote according to priceSelect
                                    // and the position direction; any other priceSelect, or a
                                    // direction other than 'B' or 'S', leaves price null.
                                    switch (priceSelect) {
                                        case 2: // 最新价
                                            price = quoteBetData.getLastPriceString();
                                            break;
                                        case 3: // 对手价
                                            if (direct == 'B') {
                                                price = quoteBetData.getSellPriceString();
                                            } else if (direct == 'S') {
                                                price = quoteBetData.getBuyPriceString();
                                            }
                                            break;
                                        case 4: // 排队价
                                            if (direct == 'B') {
                                                price = quoteBetData.getBuyPriceString();
                                            } else if (direct == 'S') {
                                                price = quoteBetData.getSellPriceString();
                                            }
                                            break;
                                        case 5: // 涨跌停价
                                            if (direct == 'B') {
                                                price = quoteBetData.getLimitDownPriceString();
                                            } else if (direct == 'S') {
                                                price = quoteBetData.getLimitUpPriceString();
                                            }
                                        default:
                                            break;
                                    }

                                    // The order goes in the direction opposite to the position,
                                    // e.g. a 'B' position gets an 'S' order.
                                    char dir = (direct == 'B') ? 'S' : 'B';
                                    // defaultOrder supplies the hedge, type '2', validity and way;
                                    // the position's hedge and way 'E' are then set on top.
                                    InsertOrder insertOrder = defaultOrder(context, account.getCompanyNo(),
                                            account.getUserNo(), account.getAddrTypeNo(),
                                            contract.getContractNo());
                                    insertOrder.setOrderPrice(price);
                                    insertOrder.setOrderQty(availableBigInteger);
                                    insertOrder.setHedge(hedge);
                                    insertOrder.setOrderWay('E');
                                    insertOrder.setDirect(dir);

                                    // Prices that convert to zero or less skip the position
                                    // without a send.
                                    if (Double.parseDouble(EsDataApi.getDoubleStrFromFractionStr(price, contract.getCommodity().getPriceDeno())) <= 0) {
                                        mHandler.post(this);
                                        return;
                                    }

                                    // Both flags are false: no quantity warning is raised, and
                                    // isShowDialog is false for the final confirmation.
                                    insertOrderCover(context, insertOrder, false, false);
                                    // The next step waits ORDER_TIME_DELAY only after a cover
                                    // attempt; every skip reposts at once.
                                    mHandler.postDelayed(this, ORDER_TIME_DELAY);
                                } else {
                                    mHandler.post(this);
                                }
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                    }
                }).show();
    }

    /**
     * Builds the order directly rather than through defaultOrder, so valid type and offset are not
     * set here. It does nothing when there is no current account, and the send result is ignored.
     */
    public static void selfHedging(PositionData position, char priceType, int qty) {
        EsLoginAccountData.LoginAccount account = EsLoginAccountData.getInstance().getCurrentAccount();
        if (account != null) {
            InsertOrder insertOrder = new InsertOrder();
            insertOrder.setCompanyNo(account.getCompanyNo());
            insertOrder.setUserNo(account.getUserNo());
            insertOrder.setAddressNo(account.getAddrTypeNo());
            insertOrder.setContractNo(position.getContractNo());
            insertOrder.setOrderType(priceType);// * be quoted or price
            insertOrder.setDirect('B');// * direct
            insertOrder.setOrderWay('e');
            insertOrder.setHedge(position.getHedge());
            insertOrder.setOrderQty(BigInteger.valueOf(qty));// * qty
            // The position price is sent as its string form, and the int quantity is widened to
            // BigInteger.
            insertOrder.setOrderPrice(String.valueOf(position.getPositionPrice())); // * price
            EsDataApi.openTradeOrder(insertOrder);
        }
    }

    /**
     * Sends an order of type '6' with way 'a' from the option position; with no current account
     * nothing happens.
     */
    public static void waiver(Context context, PositionData positionData, int qty, boolean outOf) {
        EsLoginAccountData.LoginAccount account = EsLoginAccountData.getInstance().getCurrentAccount();
        if (account != null) {
            InsertOrder insertOrder = prepareOptionInsertOrder(context, account, positionData);

            insertOrder.setOrderType('6');
            insertOrder.setOrderWay('a');
            insertOrder.setOrderQty(BigInteger.valueOf(qty));

            if (outOf) {
                // The zero reaches only openTradeOrder; in the cover-T path, closeTOrder sets the
                // quantities from qty itself.
                insertOrder.setOrderQty(BigInteger.ZERO);
            }

            // The cover-T decision uses the quote contract's commodity, so a quote contract must
            // exist for the position's number.
            if (EsDataApi.isCoverTContract(EsDataApi.getQuoteContract(positionData.getContractNo()).getCommodity())) {
                closeTOrder(context, insertOrder, positionData, qty);
            } else {
                EsDataApi.openTradeOrder(insertOrder);
            }
        }
    }

    public static void exercise(Context context, PositionData position, int qty, boolean autoClose) {
        EsLoginAccountData.LoginAccount account = EsLoginAccountData.getInstance().getCurrentAccount();

        if (account == null) {
            return;
        }

        InsertOrder insertOrder = prepareOptionInsertOrder(context, account, position);

        // Type '5', way 'e', and the auto-close flag are set before the path is chosen.
        insertOrder.setOrderType('5');
        insertOrder.setOrderWay('e');
        insertOrder.setAutoCloseFlag(autoClose);

        // The quantity is set only in the non-cover-T path; closeTOrder sets its own quantities
        // for each send.
        if (EsDataApi.isCoverTContract(EsDataApi.getQuoteContract(position.getContractNo()).getCommodity())) {
            closeTOrder(context, insertOrder, position, qty);
        } else {
            insertOrder.setOrderQty(BigInteger.valueOf(qty));
            EsDataApi.openTradeOrder(insertOrder);
        }
    }

    /**
     * Starts from defaultOrder and overrides the hedge and price from the position, with direction
     * 'B'; the option callers then set the order type and way.
     */
    private static InsertOrder prepareOptionInsertOrder(Context context, EsLoginAccountData.LoginAccount account, PositionData positionData) {
        InsertOrder insertOrder = defaultOrder(context, account.getCompanyNo(),
                account.getUserNo(), account.getAddrTypeNo(), positionData.getContractNo());
        insertOrder.setHedge(positionData.getHedge());// * hedge
        insertOrder.setOrderPrice(String.valueOf(positionData.getPositionPrice()));// * price
        insertOrder.setDirect('B');// * direct
        return insertOrder;
    }

    /**
     * Splits qty between a T part, the position minus the previous position, and a C part, the
     * previous position. The close-T preference decides which part is used first, and the same
     * insertOrder is mutated between the sends.
     */
    private static void closeTOrder(Context context, InsertOrder insertOrder, PositionData positionData, int qty) {
        // Example: position 10 and previous position 7 give a tPosition of 3.
        BigInteger tPosition = positionData.getPositionQty().subtract(positionData.getPrePositionQty());

        if (EsSPHelperProxy.getIsCloseT(context)) {
            // compareTo > -1 means tPosition >= qty. With the preference on and tPosition 3, qty 2
            // gives one 'T' send of 2, while qty 5 gives 'T' 3 and then 'C' 2.
            if (tPosition.compareTo(BigInteger.valueOf(qty)) > -1) {
                insertOrder.setOrderQty(BigInteger.valueOf(qty));
                insertOrder.setOffset('T');
                EsDataApi.coverTradeOrder(insertOrder, true);
            } else {
                // The T send is skipped when tPosition is zero or less; the C send then carries
                // qty minus tPosition.
                if (tPosition.compareTo(BigInteger.ZERO) > 0) {
                    insertOrder.setOrderQty(tPosition);
                    insertOrder.setOffset('T');
                    EsDataApi.coverTradeOrder(insertOrder, true);
                }

                if (BigInteger.valueOf(qty).subtract(tPosition).compareTo(BigInteger.ZERO) > 0) {
                    insertOrder.setOrderQty(BigInteger.valueOf(qty).subtract(tPosition));
                    insertOrder.setOffset('C');
                    EsDataApi.coverTradeOrder(insertOrder, false);
                }
            }
        } else {
            // With the preference off, the previous position is used first. With a previous
            // position of 7, qty 5 gives one 'C' send of 5, while qty 9 gives 'C' 7 and then 'T'
            // 2.
            if (positionData.getPrePositionQty().compareTo(BigInteger.valueOf(qty)) > -1) {
                insertOrder.setOrderQty(BigInteger.valueOf(qty));
                insertOrder.setOffset('C');
                EsDataApi.coverTradeOrder(insertOrder, false);
            } else {
                if (positionData.getPrePositionQty().compareTo(BigInteger.ZERO) > 0) {
                    insertOrder.setOrderQty(positionData.getPrePositionQty());
                    insertOrder.setOffset('C');
                    EsDataApi.coverTradeOrder(insertOrder, false);
                }

                if (BigInteger.valueOf(qty).subtract(positionData.getPrePositionQty())
                        .compareTo(BigInteger.ZERO) > 0) {
                    insertOrder.setOrderQty(BigInteger.valueOf(qty).subtract(positionData.getPrePositionQty()));
                    insertOrder.setOffset('T');
                    EsDataApi.coverTradeOrder(insertOrder, true);
                }
            }
        }
    }

    /**
     * Sets the account and contract numbers, a hedge chosen by contract kind, type '2', way 'E'
     * and valid type '4'. The quote contract must exist for contractNo; it is looked up twice.
     */
    public static InsertOrder defaultOrder(Context context, String companyNo, String userNo, String addrNo, String contractNo) {
        InsertOrder orderInsert = new InsertOrder();
        orderInsert.setCompanyNo(companyNo);    //公司号
        orderInsert.setUserNo(userNo); //用户号
        orderInsert.setAddressNo(addrNo);
        orderInsert.setContractNo(contractNo); //合约号
        if (EsDataApi.getQuoteContract(contractNo).isForeignContract()) {
            orderInsert.setHedge('\0');
        } else if (EsDataApi.getQuoteContract(contractNo).isStock()) {
            orderInsert.setHedge('T');
        } else {
            // Only contracts that are neither foreign nor stock use the hedge preference, getting
            // 'B' when it is on and 'T' when it is off.
            if (EsSPHelperProxy.getIsHedge(context)) {
                orderInsert.setHedge('B');
            } else {
                orderInsert.setHedge('T');
            }
        }
        orderInsert.setOrderType('2');//下单价格类型
        orderInsert.setOrderWay('E');
        orderInsert.setValidType('4');//订单有效日期
        return orderInsert;
    }

    /**
     * Builds two fresh opening orders from the two inputs, shows both on one dialog, and on
     * confirm opens each leg through insertOrderOpen.
     */
    public static void insertCombinedOrderOpen(final Context context, InsertOrder insertOrder1, InsertOrder insertOrder2) {
        Contract contract1 = insertOrder1.getContract();
        String contractNo1 = contract1.getContractNo();
        // Each leg's price is normalized with formatOrderPrice and stored as a string, so
        // insertOrderOpen receives the formatted price rather than the raw input.
        double formatOrderPrice1 = EsDataApi.formatOrderPrice(contract1,
                insertOrder1.getOrderPrice(), insertOrder1.getDirect());
        InsertOrder orderInsert1 = defaultOrder(context, insertOrder1.getCompanyNo(), insertOrder1.getUserNo(),
                insertOrder1.getAddressNo(), contractNo1);
        orderInsert1.setValidType(insertOrder1.getValidType());
        orderInsert1.setOrderQty(insertOrder1.getOrderQty());
        orderInsert1.setOrderPrice(String.valueOf(formatOrderPrice1));
        orderInsert1.setOffset('O');
        orderInsert1.setDirect(insertOrder1.getDirect());
        orderInsert1.setAddOne(insertOrder1.isAddOne());
        orderInsert1.setOrderType(insertOrder1.getOrderType());

        String direct = EstarTransformation.Direct2BuySellString(context, orderInsert1.getDirect());
        String offset = EstarTransformation.Offset2String(context, orderInsert1.getOffset());
        if (contract1.isForeignContract()) {
            orderInsert1.setOffset('\0');
            offset = "";
        }
        String name = contract1.getContractName();
        long qty = orderInsert1.getOrderQty().longValue();

        String message = String.format(Locale.getDefault(), "%s %s %d%s%s,%s%s", direct, name,
                qty,
                context.getString(R.string.es_adapter_trade_parorderlist_cancelorder_message_lots),
                offset,
                context.getString(R.string.es_adapter_trade_parorderlist_cancelorder_message_price),
                EsDataApi.formatPrice(insertOrder1.getContract().getCommodity(), formatOrderPrice1));
        String contractNo2 = insertOrder2.getContract().getContractNo();
        Contract contract2 = insertOrder2.getContract();
        // Leg two's number is replaced with its trade contract's number, while leg one keeps its
        // own; getTradeContract must return non-null here.
        contractNo2 = EsDataApi.getTradeContract(contractNo2).getContractNo();
        double formatOrderPrice2 = EsDataApi.formatOrderPrice(insertOrder2.getContract(), insertOrder2.getOrderPrice(), insertOrder2.getDirect());
        InsertOrder orderInsert2 = defaultOrder(context, insertOrder2.getCompanyNo(), insertOrder2.getUserNo(),
                insertOrder2.getAddressNo(), contractNo2);
        orderInsert2.setValidType(insertOrder2.getValidType());
        orderInsert2.setOrderQty(insertOrder2.getOrderQty());
        orderInsert2.setOrderPrice(String.valueOf(formatOrderPrice2));
        orderInsert2.setOffset('O');
        orderInsert2.setDirect(insertOrder2.getDirect());
        orderInsert2.setAddOne(insertOrder2.isAddOne());
        orderInsert2.setOrderType(insertOrder2.getOrderType());

        direct = EstarTransformation.Direct2BuySellString(context, orderInsert2.getDirect());
        offset = EstarTransformation.Offset2String(context, orderInsert2.getOffset());

        if (contract2.isForeignContract()) {
            orderInsert2.setOffset('\0');
            offset = "";
        }

        name = contract2.getContractName();
        qty = orderInsert2.getOrderQty().longValue();

        final EsCustomDialog dialog = EsCustomDialog.create(context);
        // The second leg is appended after a newline, so the dialog shows one line per leg.
        message += "\n" + String.format(Locale.getDefault(), "%s %s %d%s%s,%s%s", direct, name,
                qty, context.getString(R.string.es_adapter_trade_parorderlist_cancelorder_message_lots),
                offset, context.getString(R.string.es_adapter_trade_parorderlist_cancelorder_message_price),
                EsDataApi.formatPrice(insertOrder2.getContract().getCommodity(), formatOrderPrice2));

        final InsertOrder finalOrderInsert = orderInsert1;
        final InsertOrder finalOrderInsert1 = orderInsert2;

        dialog.setTitle(context.getString(R.string.es_trade_option_dialog_changeorder))
                .setContent(message)
                .setCheckbox(context.getString(R.string.es_base_view_do_not_prompt))
                .setShowDialog(EsSPHelperProxy.isShowChangeOrderPrompt(context))
                .setClickListener(new EsCustomDialog.EsDialogClickListener() {
            @Override
            public void onConfirm() {
                // Each leg goes through insertOrderOpen on its own call with isShowDialog false,
                // so each gets its own zero-price check and one leg failing it does not stop the
                // other.
                insertOrderOpen(context, finalOrderInsert, false);
                insertOrderOpen(context, finalOrderInsert1, false);
                // The preference is saved after both legs have been handed on.
                EsSPHelperProxy.setIsShowChangeOrderPrompt(context, !dialog.isSelectCheckBox());
            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    /**
     * Each leg's availability is queried with that leg's own direction, unlike insertOrderCover,
     * which flips it.
     */
    public static void insertCombinedOrderCover(final Context context, final InsertOrder data1, final InsertOrder data2) {
        Contract contract1 = data1.getContract();
        Contract contract2 = data2.getContract();

        AvailableQty beanQty1 = EsDataApi.getAvailableQty(contract1, data1.getDirect(),
                data1.getHedge(), data1.getCompanyNo(),
                data1.getUserNo(), data1.getAddressNo());

        AvailableQty beanQty2 = EsDataApi.getAvailableQty(contract2, data2.getDirect(),
                data2.getHedge(), data2.getCompanyNo(),
                data2.getUserNo(), data2.getAddressNo());

        // The warning is skipped only when both records exist and each covers its leg's quantity;
        // any null record raises it.
        boolean needDialog = true;
        if (beanQty1 != null && beanQty2 != null) {
            if (beanQty1.getAvailable().compareTo(data1.getOrderQty()) >= 0 &&
                    beanQty2.getAvailable().compareTo(data2.getOrderQty()) >= 0) {
                needDialog = false;
            }
        }

        if (needDialog) {
            final EsCustomDialog dialog = EsCustomDialog.create(context);
            dialog.setTitle(context.getString(R.string.es_view_trade_threekey_message_title))
                    .setContent(context.getString(R.string.es_trade_position_num_insufficient))
                    .setCancelable(false)
                    .setClickListener(new EsCustomDialog.EsDialogClickListener() {
                @Override
                public void onConfirm() {
                    // Confirm proceeds anyway with the same availability records, which
                    // dealCombinedOrderCover uses for splitting.
                    dealCombinedOrderCover(context, data1, data2, beanQty1, beanQty2);
                    dialog.dismiss();
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                }
            }).show();
        } else {
            dealCombinedOrderCover(context, data1, data2, beanQty1, beanQty2);
        }
    }

    /**
     * Builds two closing orders in the directions opposite to the inputs, splits each like
     * dealInsertOrderCover but caps the T part, and shows one dialog with both legs; the sends
     * happen on confirm.
     */
    private static void dealCombinedOrderCover(final Context context, final InsertOrder data1, final InsertOrder data2,
                                               AvailableQty beanQty1, AvailableQty beanQty2) {
        Contract contract1 = data1.getContract();
        String contractNo1 = contract1.getContractNo();
        double formatOrderPrice1 = EsDataApi.formatOrderPrice(contract1,
                data1.getOrderPrice(), data1.getDirect());
        InsertOrder orderInsert1 = defaultOrder(context, data1.getCompanyNo(), data1.getUserNo(),
                data1.getAddressNo(), contractNo1);
        orderInsert1.setValidType(data1.getValidType());
        orderInsert1.setOrderQty(data1.getOrderQty());
        orderInsert1.setOrderPrice(String.valueOf(formatOrderPrice1));
        orderInsert1.setAddOne(data1.isAddOne());
        orderInsert1.setOffset('C');
        orderInsert1.setDirect(data1.getDirect() == 'B' ?
                'S' : 'B');

        long availableT1 = 0; //当是优平式时，平仓数量中用到垂平的数量
        long availableZ1 = 0; //当是优平式时，平仓数量中用到总平的数量

        // The split runs only with an availability record and when EsDataApi.isCoverTContract
        // accepts the commodity; isFirstCoverT is asked about the input data1, not orderInsert1.
        if (beanQty1 != null && EsDataApi.isCoverTContract(contract1.getCommodity())) {
            // 第一次平仓时需考虑用户选项修改默认平仓方式
            if (isFirstCoverT(context, data1)) {
                if (orderInsert1.getOrderQty().longValue() >= beanQty1.getAvailableT().longValue()) {
                    availableT1 = beanQty1.getAvailableT().longValue();
                    orderInsert1.setOrderQty(BigInteger.valueOf(orderInsert1.getOrderQty().longValue() - availableT1));
                } else {
                    availableT1 = orderInsert1.getOrderQty().longValue();
                    orderInsert1.setOrderQty(BigInteger.ZERO);
                }
            } else {
                long availableGeneral = (beanQty1.getAvailable().longValue() - beanQty1.getAvailableT().longValue());
                if (orderInsert1.getOrderQty().longValue() > availableGeneral) {
                    availableZ1 = availableGeneral;
                    availableT1 = orderInsert1.getOrderQty().longValue() - availableZ1;
                    orderInsert1.setOrderQty(BigInteger.valueOf(availableZ1));

                    // The T part is capped at availableT. Example: available 5 and availableT 2
                    // give a general part of 3; an order of 7 becomes 3 general plus 4 T, capped
                    // to 2, so the dialog shows 5, not 7.
                    if (availableT1 > beanQty1.getAvailableT().longValue()) {
                        availableT1 = beanQty1.getAvailableT().longValue();
                    }
                }
            }
        }

        String direct = EstarTransformation.Direct2BuySellString(context, orderInsert1.getDirect());
        String offset = EstarTransformation.Offset2String(context, orderInsert1.getOffset());

        if (contract1.isForeignContract()) {
            orderInsert1.setOffset('\0');
            offset = "";
        }
        String name = contract1.getContractName();
        // The shown quantity is the general part plus the T part, the same sum the two sends will
        // carry.
        long qty = orderInsert1.getOrderQty().longValue() + availableT1;

        String message = String.format(Locale.getDefault(), "%s %s %d%s%s,%s%s", direct, name, qty,
                context.getString(R.string.es_adapter_trade_parorderlist_cancelorder_message_lots),
                offset,
                context.getString(R.string.es_adapter_trade_parorderlist_cancelorder_message_price),
                EsDataApi.formatPrice(data1.getContract().getCommodity(), formatOrderPrice1));

        String contractNo2 = data2.getContract().getContractNo();
        Contract contract2 = data2.getContract();
        // As in the combined open, leg two's number comes from its trade contract, which must
        // exist.
        contractNo2 = EsDataApi.getTradeContract(contractNo2).getContractNo();
        double formatOrderPrice2 = EsDataApi.formatOrderPrice(contract2,
                data2.getOrderPrice(), data2.getDirect());
        InsertOrder orderInsert2 = defaultOrder(context, data2.getCompanyNo(), data2.getUserNo(),
                data2.getAddressNo(), contractNo2);
        orderInsert2.setValidType(data2.getValidType());
        orderInsert2.setOrderQty(data2.getOrderQty());
        orderInsert2.setOrderPrice(String.valueOf(formatOrderPrice2));
        orderInsert2.setAddOne(data2.isAddOne());
        orderInsert2.setOffset('C');
        orderInsert2.setDirect(data2.getDirect() == 'B' ?
                'S' : 'B');

        long availableT2 = 0, availableZ2 = 0;   //当是优平式时，平仓数量中用到垂平的数量
        if (beanQty2 != null && EsDataApi.isCoverTContract(contract2.getCommodity())) {
            // 第一次平仓时需考虑用户选项修改默认平仓方式
            if (isFirstCoverT(context, data2)) {
                // Same first-cover-T split as leg one: the T part is used up first and the rest
                // stays on the general quantity.
                if (orderInsert2.getOrderQty().longValue() >= beanQty2.getAvailableT().longValue()) {
                    availableT2 = beanQty2.getAvailableT().longValue();
                    orderInsert2.setOrderQty(BigInteger.valueOf(orderInsert2.getOrderQty().longValue() - availableT2));
                } else {
                    availableT2 = orderInsert2.getOrderQty().longValue();
                    orderInsert2.setOrderQty(BigInteger.ZERO);
                }
            } else {
                long availableGeneral = (beanQty2.getAvailable().longValue() - beanQty2.getAvailableT().longValue());
                if (orderInsert2.getOrderQty().longValue() > availableGeneral) {
                    availableZ2 = availableGeneral;
                    availableT2 = orderInsert2.getOrderQty().longValue() - availableZ2;
                    orderInsert2.setOrderQty(BigInteger.valueOf(availableZ2));

                    // Same cap as leg one, so leg two never sends a T part larger than its
                    // availableT.
                    if (availableT2 > beanQty2.getAvailableT().longValue()) {
                        availableT2 = beanQty2.getAvailableT().longValue();
                    }
                }
            }
        }

        direct = EstarTransformation.Direct2BuySellString(context, orderInsert2.getDirect());
        offset = EstarTransformation.Offset2String(context, orderInsert2.getOffset());

        if (contract2.isForeignContract()) {
            orderInsert2.setOffset('\0');
            offset = "";
        }

        name = contract2.getContractName();
        qty = orderInsert2.getOrderQty().longValue() + availableT2;


        final EsCustomDialog dialog = EsCustomDialog.create(context);
        message += "\n" + String.format(Locale.getDefault(), "%s %s %d%s%s,%s%s", direct, name, qty,
                context.getString(R.string.es_adapter_trade_parorderlist_cancelorder_message_lots),
                offset,
                context.getString(R.string.es_adapter_trade_parorderlist_cancelorder_message_price),
                EsDataApi.formatPrice(data2.getContract().getCommodity(), formatOrderPrice2));

        final InsertOrder finalOrderInsert = orderInsert1;
        final InsertOrder finalOrderInsert1 = orderInsert2;
        // Final copies of the T parts let the listener send them after the dialog closes.
        final long finalAvailableT1 = availableT1;
        final long finalAvailableT2 = availableT2;

        dialog.setTitle(context.getString(R.string.es_trade_option_dialog_reverse))
                .setContent(message)
                .setCheckbox(context.getString(R.string.es_base_view_do_not_prompt))
                .setShowDialog(EsSPHelperProxy.isShowReversePrompt(context))
                .setClickListener(new EsCustomDialog.EsDialogClickListener() {
            @Override
            public void onConfirm() {
                // Each leg sends its general part first and then its today part with isCloseT,
                // using the split shown above, so availability is not rechecked here.
                insertCoverTradeOrder(context, finalOrderInsert, false);
                if (finalAvailableT1 > 0) {
                    finalOrderInsert.setOrderQty(BigInteger.valueOf(finalAvailableT1));
                    insertCoverTradeOrder(context, finalOrderInsert, true);
                }
                insertCoverTradeOrder(context, finalOrderInsert1, false);
                if (finalAvailableT2 > 0) {
                    finalOrderInsert1.setOrderQty(BigInteger.valueOf(finalAvailableT2));
                    insertCoverTradeOrder(context, finalOrderInsert1, true);
                }
                // The preference is written last, after all sends for both legs.
                EsSPHelperProxy.setIsShowReversePrompt(context, !dialog.isSelectCheckBox());
            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    /**
     * Lookup table: ZCE gives 200 for type '1', 1000 for type '2' and 0 for other types; SHFE
     * gives 500 and DCE 300 for any type; any other exchange gives 0. A null exchangeNo throws
     * NullPointerException from the string switch.
     */
    public static BigInteger getMaxOrderCountOfExchange(String exchangeNo, char orderType) {
        BigInteger maxOrderQty = BigInteger.ZERO;
        switch (exchangeNo) {
            case "ZCE":
                if (orderType == '1') {
                    maxOrderQty = BigInteger.valueOf(200L);
                } else if (orderType == '2') {
                    maxOrderQty = BigInteger.valueOf(1000L);
                }
                break;
            case "SHFE":
                maxOrderQty = BigInteger.valueOf(500L);
                break;
            case "DCE":
                maxOrderQty = BigInteger.valueOf(300L);
                break;
        }

        return maxOrderQty;
    }

    /**
     * Shows the summary from getPriceMonitorOrderMessage and sends the alert order only on
     * confirm; Cancel sends nothing.
     */
    public static void insertPrice(final Context context, final MonitorOrderInsert monitorOrderInsert) {
        String msg = getPriceMonitorOrderMessage(context, monitorOrderInsert);

        EsCustomDialog
                .create(context)
                .setTitle(context.getString(R.string.es_setting_fragment_price_warn))
                .setContent(msg)
                .setClickListener(new EsCustomDialog.EsDialogClickListener() {
                    @Override
                    public void onConfirm() {
                        EsDataApi.insertMonitorOrder(monitorOrderInsert);
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
    }

    /**
     * Builds a line starting with the contract name and appends each bound that is not the unset
     * value noted below. Prices are formatted for the commodity, and growth values are rounded to
     * two places HALF_UP with a "%" sign, e.g. 1.235 shows as 1.24%.
     */
    public static String getPriceMonitorOrderMessage(Context context, MonitorOrderInsert monitorOrderInsert) {
        Contract contract = EsDataApi.getQuoteContract(monitorOrderInsert.getContractNo());

        String msg = contract.getContractName() + " ";
        String priceMax = String.valueOf(monitorOrderInsert.getPriceMax1());
        String priceMin = String.valueOf(monitorOrderInsert.getPriceMin1());
        String growthMax = String.valueOf(monitorOrderInsert.getGrowthWidthMax());
        String growthMin = String.valueOf(monitorOrderInsert.getGrowthWidthMin());

        // 4294967295 表示未设置
        if (!TextUtils.isEmpty(priceMax)) {
            // The price bound is converted with the commodity's price denominator before it is
            // compared with the unset value and formatted.
            double maxPrice = Double.parseDouble(EsDataApi.getDoubleStrFromFractionStr(priceMax, contract.getCommodity().getPriceDeno()));
            if (maxPrice != 4.294967295E09) {
                String priceMaxTips = EsDataApi.formatPrice(contract.getCommodity(), maxPrice);
                msg += context.getResources().getString(R.string.es_activity_price_warn_edit_insert_price_max_tip, priceMaxTips) + " ";
            }
        }

        if (!TextUtils.isEmpty(priceMin)) {
            double minPrice = Double.parseDouble(EsDataApi.getDoubleStrFromFractionStr(priceMin, contract.getCommodity().getPriceDeno()));
            if (minPrice != 4.294967295E09) {
                String priceMinTips = EsDataApi.formatPrice(contract.getCommodity(), minPrice);
                msg += context.getResources().getString(R.string.es_activity_price_warn_edit_insert_price_min_tip, priceMinTips) + " ";
            }
        }

        if (!TextUtils.isEmpty(growthMax)) {
            if (Double.parseDouble(growthMax) != 4.294967295E09) {
                // The BigDecimal is built from the decimal string, so rounding works on the exact
                // digits: "2.345" becomes 2.35 rather than a binary approximation.
                BigDecimal maxGrowth = new BigDecimal(growthMax).setScale(2, RoundingMode.HALF_UP);
                msg += context.getResources().getString(R.string.es_activity_price_warn_edit_insert_price_increase_max_tip, maxGrowth) + "% ";
            }
        }

        if (!TextUtils.isEmpty(growthMin)) {
            if (Double.parseDouble(growthMin) != 4.294967295E09) {
                BigDecimal minGrowth = new BigDecimal(growthMin).setScale(2, RoundingMode.HALF_UP);
                msg += context.getResources().getString(R.string.es_activity_price_warn_edit_insert_price_increase_min_tip, minGrowth) + "% ";
            }
        }
        return msg;
    }

    /**
     * Fills a new alert order, setting a field only when its input is non-empty and not the unset
     * value; fields left unset keep the defaults of a new MonitorOrderInsert. Price inputs go
     * through the price denominator, and growth inputs are rounded to two places HALF_UP, e.g.
     * "2.345" becomes 2.35.
     */
    public static MonitorOrderInsert getPriceMonitorOrderInsert(Contract contract, String priceMax, String priceMin, String growthMax, String growthMin) {
        MonitorOrderInsert monitorOrderInsert = new MonitorOrderInsert();
        monitorOrderInsert.setContractNo(contract.getContractNo());

        // 4294967295 表示未设置
        if (!TextUtils.isEmpty(priceMax)) {
            // The conversion uses the contract's commodity, so a contract whose getCommodity
            // returns null cannot take a price bound here.
            double maxPrice = Double.parseDouble(EsDataApi.getDoubleStrFromFractionStr(priceMax, contract.getCommodity().getPriceDeno()));
            if (maxPrice != 4.294967295E09) {
                monitorOrderInsert.setPriceMax1(maxPrice);
            }
        }

        if (!TextUtils.isEmpty(priceMin)) {
            double minPrice = Double.parseDouble(EsDataApi.getDoubleStrFromFractionStr(priceMin, contract.getCommodity().getPriceDeno()));
            if (minPrice != 4.294967295E09) {
                monitorOrderInsert.setPriceMin1(minPrice);
            }
        }

        if (!TextUtils.isEmpty(growthMax)) {
            if (Double.parseDouble(growthMax) != 4.294967295E09) {
                BigDecimal maxGrowth = new BigDecimal(growthMax).setScale(2, RoundingMode.HALF_UP);
                monitorOrderInsert.setGrowthWidthMax(maxGrowth.doubleValue());
            }
        }

        if (!TextUtils.isEmpty(growthMin)) {
            if (Double.parseDouble(growthMin) != 4.294967295E09) {
                BigDecimal minGrowth = new BigDecimal(growthMin).setScale(2, RoundingMode.HALF_UP);
                monitorOrderInsert.setGrowthWidthMin(minGrowth.doubleValue());
            }
        }

        return monitorOrderInsert;
    }
}
