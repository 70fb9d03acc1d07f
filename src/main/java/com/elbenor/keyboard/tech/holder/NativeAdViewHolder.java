/*
 * Binds one native ad into a RecyclerView row. Given an ad, bind shows it at once. Given null,
 * bind starts a load through NativeAdLoader, reports the loaded ad with its position through
 * onLoadAd, and shows it only if the holder is still at that position. Taps on the row and clicks
 * reported by the ad SDK both reach onAdClick with the bound position. bindNativeAd fills and
 * registers each asset view inside the AD_VIEW NativeAdView, then attaches the ad and reveals the
 * container.
 */
package com.elbenor.keyboard.tech.holder;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.elbenor.keyboard.tech.ViewIds;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import lib.ads.nativead.loader.NativeAdLoader;

public final class NativeAdViewHolder extends RecyclerView.ViewHolder {
    private View nativeAdView;
    private Function1<? super Integer, Unit> onAdClickCallback;
    private String nativeAdId;
    /**
     * Receives each freshly loaded ad with the position it was requested for. It runs even after
     * the holder has moved to another position.
     */
    private Function2<? super NativeAd, ? super Integer, Unit> onLoadAdCallback;

    public NativeAdViewHolder(View view, String nativeId, Function2<? super NativeAd, ? super Integer, Unit> onLoadAd, Function1<? super Integer, Unit> onAdClick) {
        super(view);
        this.nativeAdView = view;
        this.nativeAdId = nativeId;
        this.onLoadAdCallback = onLoadAd;
        this.onAdClickCallback = onAdClick;
    }

    public final Function1<Integer, Unit> getOnAdClick() {
        // Narrows the stored wildcard callback to Integer; every call here passes an Integer
        // position.
        return (Function1<Integer, Unit>) this.onAdClickCallback;
    }

    /**
     * Both callbacks capture the position given here. A load started here binds into this holder's
     * view when it finishes only if the holder still shows that position.
     */
    public final void bind(NativeAd nativeAd, int position) {
        if (nativeAd == null) {
            // No ad for this slot yet: load one and hand it to onLoadAd before showing it
            Context context = nativeAdView.getContext();
            // The success lambda and the AdListener both capture the position of this bind call,
            // not whatever position the holder holds later.
            NativeAdLoader.load(context, 1, nativeAdId, 0, it -> {
                NativeAdViewHolder.this.onLoadAdCallback.invoke(it, Integer.valueOf(position));
                // Without this check, a load started for position 3 that finishes after the holder
                // was rebound to position 7 would draw the position-3 ad into row 7.
                if (getBindingAdapterPosition() == position) {
                    NativeAdViewHolder.this.bindNativeAd(it, NativeAdViewHolder.this.nativeAdView);
                }
            }, new AdListener() {
                public void onAdClicked() {
                    // The SDK's click report goes to the same callback as a tap on the row.
                    super.onAdClicked();
                    NativeAdViewHolder.this.getOnAdClick().invoke(Integer.valueOf(position));
                }
            });
        } else {
            bindNativeAd(nativeAd, this.nativeAdView);
        }
        // A new listener is set on every bind and replaces the previous one, so a recycled holder
        // reports its latest position.
        this.nativeAdView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                NativeAdViewHolder.this.onAdClickCallback.invoke(Integer.valueOf(position));
            }
        });
    }

    /**
     * Every asset is looked up under view's AD_VIEW NativeAdView, so the layout must hold
     * headline, media, body, icon and call-to-action views inside it. The media view is registered
     * before AdImageScaleListener is attached, which center-crops any image the SDK adds to it.
     */
    private final void bindNativeAd(NativeAd nativeAd, View view) {

        ((TextView) ((NativeAdView) view.findViewById(ViewIds.AD_VIEW)).findViewById(ViewIds.AD_HEADLINE)).setText(nativeAd.getHeadline());
        ((NativeAdView) view.findViewById(ViewIds.AD_VIEW)).setMediaView((MediaView) ((NativeAdView) view.findViewById(ViewIds.AD_VIEW)).findViewById(ViewIds.AD_MEDIA));
        ((NativeAdView) view.findViewById(ViewIds.AD_VIEW)).getMediaView().setOnHierarchyChangeListener(new AdImageScaleListener());
        if (nativeAd.getBody() != null) {
            ((TextView) ((NativeAdView) view.findViewById(ViewIds.AD_VIEW)).findViewById(ViewIds.AD_BODY)).setVisibility(View.VISIBLE);
            ((TextView) ((NativeAdView) view.findViewById(ViewIds.AD_VIEW)).findViewById(ViewIds.AD_BODY)).setText(nativeAd.getBody());
        } else {
            ((TextView) ((NativeAdView) view.findViewById(ViewIds.AD_VIEW)).findViewById(ViewIds.AD_BODY)).setVisibility(View.GONE);
        }

        // Body, icon and call-to-action visibility is set in both branches, so a recycled view
        // shows them again for an ad that has them.
        if (nativeAd.getIcon() == null) {
            ((ImageView) ((NativeAdView) view.findViewById(ViewIds.AD_VIEW)).findViewById(ViewIds.AD_ICON)).setVisibility(View.GONE);
        } else {
            ((ImageView) ((NativeAdView) view.findViewById(ViewIds.AD_VIEW)).findViewById(ViewIds.AD_ICON)).setVisibility(View.VISIBLE);
            ((ImageView) ((NativeAdView) view.findViewById(ViewIds.AD_VIEW)).findViewById(ViewIds.AD_ICON)).setImageDrawable(nativeAd.getIcon().getDrawable());
        }
        // Only an ad with a call to action registers the button as its call-to-action view.
        if (nativeAd.getCallToAction() == null) {
            ((Button) ((NativeAdView) view.findViewById(ViewIds.AD_VIEW)).findViewById(ViewIds.AD_CALL_TO_ACTION)).setVisibility(View.GONE);
        } else {
            ((Button) ((NativeAdView) view.findViewById(ViewIds.AD_VIEW)).findViewById(ViewIds.AD_CALL_TO_ACTION)).setVisibility(View.VISIBLE);
            ((Button) ((NativeAdView) view.findViewById(ViewIds.AD_VIEW)).findViewById(ViewIds.AD_CALL_TO_ACTION)).setText(nativeAd.getCallToAction());
            ((NativeAdView) view.findViewById(ViewIds.AD_VIEW)).setCallToActionView(((NativeAdView) view.findViewById(ViewIds.AD_VIEW)).findViewById(ViewIds.AD_CALL_TO_ACTION));
        }
        ((NativeAdView) view.findViewById(ViewIds.AD_VIEW)).setNativeAd(nativeAd);
        ((NativeAdView) view.findViewById(ViewIds.AD_VIEW)).setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(ViewIds.AD_LABEL)).setVisibility(View.GONE);
    }
}
