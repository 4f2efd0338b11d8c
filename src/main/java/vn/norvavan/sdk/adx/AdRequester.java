/*
 * Runs or cancels an ad request, takes in server responses and ads, reports failure, and exposes
 * its parameters and mediated ads.
 */
package vn.norvavan.sdk.adx;

import java.util.LinkedList;

interface AdRequester {
    void execute();

    void cancel();

    void onReceiveAd(AdResponse adResponse);

    void failed(ResultCode reason);

    RequestParams getRequestParams();

    LinkedList<MediatedAd> getMediatedAds();

    void onReceiveServerResponse(AdResponse2 adr);
}
