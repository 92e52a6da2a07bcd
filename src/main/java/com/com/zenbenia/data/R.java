package com.com.zenbenia.data;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131623966;

        public static final int es_trade_item_trade_limit_order = 2131627738;
        public static final int es_trade_item_trade_market_order = 2131627741;
        public static final int es_trade_item_trade_offer_order = 2131627749;
        public static final int es_trade_item_trade_swap_order = 2131627794;
        public static final int es_trade_item_trade_hedge_apply_order = 2131627735;
        public static final int es_trade_item_trade_spread_apply_order = 2131627791;
        public static final int es_trade_item_trade_option_auto_close_order = 2131627750;
        public static final int es_trade_item_trade_future_auto_close_order = 2131627733;
        public static final int es_trade_item_trade_stock_lock_order = 2131627792;
        public static final int es_trade_item_trade_stock_unlock_order = 2131627793;
        public static final int es_trade_item_trade_execute_order = 2131627732;
        public static final int es_trade_item_trade_abandon_order = 2131627729;
        public static final int es_trade_item_trade_iceberg_order = 2131627736;
        public static final int es_trade_item_trade_ghost_order = 2131627734;
        public static final int es_trade_item_trade_limit_stop_order = 2131627739;
        public static final int es_trade_item_trade_market_stop_order = 2131627742;
        public static final int es_trade_item_trade_enquiry_order = 2131627731;


        public static final int es_util_activity_sell_price = 2131627918;
        public static final int es_util_activity_buy_price = 2131627905;
        public static final int es_util_activity_price_str = 2131627916;
        public static final int es_util_activity_price_diff_str = 2131627915;
        public static final int es_util_activity_default_price_type_choosing_item_last_price = 2131627910;
        public static final int es_util_activity_default_price_type_choosing_item_market_price = 2131627911;
        public static final int es_util_activity_default_price_type_choosing_item_queue_price = 2131627913;
        public static final int es_util_activity_default_price_type_choosing_item_counter_price = 2131627908;
        public static final int es_util_activity_default_price_type_choosing_item_point_price = 2131627912;
        public static final int es_util_activity_default_price_type_choosing_item_abs_price = 2131627907;
        public static final int es_util_activity_default_price_type_choosing_item_exceed_price = 2131627909;
        public static final int es_util_field_trans_today = 2131627924;
        public static final int es_util_field_trans_all = 2131627921;
        public static final int es_util_field_today_valide = 2131627920;
        public static final int es_util_field_long_valide = 2131627919;
        public static final int es_util_field_trans_long = 2131627922;
        public static final int es_util_field_trans_part = 2131627923;

        public static final int es_system_setting_activity_switch_text_size_l = 2131627624;
        public static final int es_system_setting_activity_switch_text_size_m = 2131627625;
        public static final int es_system_setting_activity_switch_text_size_s = 2131627626;
        public static final int es_system_setting_activity_switch_text_size_xl = 2131627627;
        public static final int es_system_setting_activity_closing_price_yesterday = 2131627621;
        public static final int es_system_setting_activity_open_price_today = 2131627622;
        public static final int es_system_setting_activity_settle_price_yesterday = 2131627623;

        public static final int es_trade_condition_delegate_way_computer = 2131627707;
        public static final int es_trade_condition_delegate_way_mobile = 2131627708;
        public static final int es_type_condition_order = 2131627900;
        public static final int es_type_common_order = 2131627899;
        public static final int es_baseapi_trademethods_orderstate_triggering = 2131626865;
        public static final int es_baseapi_trademethods_orderstate_partfilled = 2131626859;
        public static final int es_baseapi_trademethods_orderstate_trigger_fail = 2131626864;
        public static final int es_baseapi_trademethods_orderstate_filltriggered = 2131626850;
        public static final int es_baseapi_trademethods_orderstate_parttriggered = 2131626860;
        public static final int es_baseapi_trademethods_orderstate_partfailed = 2131626858;
        public static final int es_baseapi_trademethods_orderstate_canceled = 2131626845;
        public static final int es_baseapi_trademethods_orderstate_partcanceled = 2131626857;
        public static final int es_baseapi_trademethods_orderstate_sended = 2131626862;
        public static final int es_baseapi_trademethods_orderstate_apply = 2131626844;
        public static final int es_baseapi_trademethods_orderstate_modifying = 2131626853;
        public static final int es_baseapi_trademethods_orderstate_unpaired = 2131626867;
        public static final int es_baseapi_trademethods_orderstate_canceling = 2131626846;
        public static final int es_baseapi_trademethods_orderstate_paired = 2131626855;
        public static final int es_baseapi_trademethods_orderstate_pairing = 2131626856;
        public static final int es_baseapi_trademethods_orderstate_active = 2131626843;
        public static final int es_baseapi_trademethods_orderstate_suspended = 2131626863;
        public static final int es_baseapi_trademethods_orderstate_queued = 2131626861;
        public static final int es_baseapi_trademethods_orderstate_checking = 2131626847;
        public static final int es_baseapi_trademethods_orderstate_locked = 2131626852;
        public static final int es_baseapi_trademethods_orderstate_unlocked = 2131626866;
        public static final int es_baseapi_trademethods_orderstate_fail = 2131626848;
        public static final int es_baseapi_trademethods_orderstate_orderstate_fail = 2131626854;
        public static final int es_baseapi_trademethods_orderstate_invalid = 2131626851;
        public static final int es_baseapi_trademethods_orderstate_filled = 2131626849;
        public static final int es_baseapi_trademethods_orderstate_accept = 2131626842;

        public static final int es_baseapi_trademethods_ordertype_brakevenorder = 2131626869;
        public static final int es_baseapi_trademethods_ordertype_conditionorder = 2131626870;
        public static final int es_baseapi_trademethods_ordertype_floatstoplossorder = 2131626871;
        public static final int es_baseapi_trademethods_ordertype_open_brakevenorder = 2131626872;
        public static final int es_baseapi_trademethods_ordertype_open_floatstoplossorder = 2131626873;
        public static final int es_baseapi_trademethods_ordertype_preorder = 2131626876;
        public static final int es_baseapi_trademethods_ordertype_stoplossorder = 2131626877;
        public static final int es_baseapi_trademethods_ordertype_autoorder = 2131626868;
        public static final int es_baseapi_trademethods_ordertype_stopprofitorder = 2131626878;
        public static final int es_baseapi_trademethods_ordertype_open_stopprofitorder = 2131626875;
        public static final int es_baseapi_trademethods_ordertype_open_stoplossorder = 2131626874;

        public static final int es_baseapi_trademethods_offset_open = 2131626840;
        public static final int es_baseapi_trademethods_offset_opencover = 2131626841;
        public static final int es_baseapi_trademethods_offset_coveropen = 2131626838;
        public static final int es_baseapi_trademethods_hedge_trade = 2131626835;
        public static final int es_baseapi_trademethods_offset_cover = 2131626837;
        public static final int es_baseapi_trademethods_offset_covert = 2131626839;
        public static final int es_baseapi_trademethods_hedge_none = 2131626832;
        public static final int es_baseapi_trademethods_direct_long = 2131626826;
        public static final int es_baseapi_trademethods_hedge_speculate = 2131626833;
        public static final int es_baseapi_trademethods_hedge_spread = 2131626834;
        public static final int es_baseapi_trademethods_direct_sell = 2131626827;
        public static final int es_baseapi_trademethods_direct_both = 2131626824;
        public static final int es_baseapi_trademethods_hedge_hedge = 2131626830;
        public static final int es_baseapi_trademethods_direct_short = 2131626828;
        public static final int es_baseapi_trademethods_hedge_cover = 2131626829;
        public static final int es_baseapi_trademethods_hedge_market = 2131626831;
        public static final int es_baseapi_trademethods_direct_buy = 2131626825;
        public static final int es_baseapi_message_level_type_info = 2131626820;
        public static final int es_baseapi_message_level_type_warning = 2131626822;
        public static final int es_baseapi_message_level_type_error = 2131626819;
        public static final int es_baseapi_message_level_type_Urgen = 2131626818;
        public static final int es_baseapi_message_level_type_vital = 2131626821;

        public static final int es_price_warn_notification_price_position_up = 2131627442;
        public static final int es_price_warn_notification_price_limit_up = 2131627440;
        public static final int es_price_warn_notification_price_position_down = 2131627441;
        public static final int es_price_warn_notification_price_increase_down = 2131627436;
        public static final int es_price_warn_notification_price_limit_down = 2131627439;
        public static final int es_price_warn_notification_price_speed_down = 2131627443;
        public static final int es_price_warn_notification_price_increase_up = 2131627437;
        public static final int es_price_warn_notification_price_volume = 2131627445;
        public static final int es_price_warn_notification_price_speed_up = 2131627444;
        public static final int es_price_warn_notification_price_last_vol = 2131627438;
        public static final int es_price_warn_dialog_price_highest = 2131627428;
        public static final int es_price_warn_dialog_price_lowesrt = 2131627429;
        public static final int es_activity_price_warn_edit_insert_success = 2131626683;

        public static final int es_data_login_sms_dialog_mail = 2131626938;
        public static final int es_data_login_sms_dialog_wechat = 2131626940;
        public static final int es_data_login_sms_dialog_phone = 2131626939;

        public static final int es_activity_bank_transfer_reversfail_status = 2131626524;
        public static final int es_activity_bank_transfer_reversing_status = 2131626525;
        public static final int es_activity_bank_transfer_transfail_status = 2131626529;
        public static final int es_activity_bank_transfer_reversed_status = 2131626523;
        public static final int es_activity_bank_transfer_bank_to_futures_full = 2131626507;
        public static final int es_activity_bank_transfer_send_status = 2131626526;
        public static final int es_activity_bank_transfer_transing_status = 2131626530;
        public static final int es_activity_bank_transfer_futures_to_bank_full = 2131626511;
        public static final int es_activity_bank_transfer_successful_status = 2131626528;
    }
}
