package com.teldavo.thirdparty;

/**
 * The PayTM payment set-up kept in ThirdPartyVO. The payment service is not part of this build.
 */
public class PaytmVO {
}
