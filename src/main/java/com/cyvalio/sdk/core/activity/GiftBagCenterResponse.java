package com.cyvalio.sdk.core.activity;

import com.cyvalio.sdk.core.result.GiftBagListResult;

/**
 * Answer of REQ_GIFT_BAG_CENTER: the base fields and the gift bags of the centre ("giftList"),
 * read as GiftBagListResult reads them.
 */
public class GiftBagCenterResponse extends GiftBagListResult {
}
