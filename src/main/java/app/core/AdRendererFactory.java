/*
 * Renders HTML ads into a web view in one of two flavours, chosen by which constructor ran: type 0
 * builds a fullscreen component and type 1 builds a rewarded one. renderAd starts an asynchronous
 * chain on the stored executor. It hands a RenderTask this factory, the config, the transaction
 * and a fresh WebViewHolder. buildAd takes that same config, transaction and holder and does the
 * web view setup, the component wiring and the HTML load. The holder is shared between the render
 * step and the WebViewCleanup listener, which runs once the returned future completes.
 */
package app.core;

import android.content.Context;
import android.view.View;

import java.util.concurrent.Executor;

public final class AdRendererFactory implements AdRenderer {
    /**
     * 0 selects the fullscreen path and 1 the rewarded path; it is fixed by the constructor and
     * read by every switch below.
     */
    public final int type;
    public final Context context;
    public final RequestConfig requestConfig;
    /**
     * Holds an AdComponentBuilder when type is 0 and a RewardedComponentBuilder when type is 1;
     * buildAd casts it back according to type, so the two must stay matched.
     */
    public final Object componentBuilder;
    public final Executor executor;
    public final SdkVersionInfo versionInfo;
    public final WebViewFactory webViewFactory;
    public final ViewabilityConfig viewabilityConfig;
    /**
     * Read once from the viewability flag at construction, so a factory keeps the value it saw
     * then.
     */
    public final boolean useViewability;

    public AdRendererFactory(Context context, SdkVersionInfo versionInfo, RequestConfig requestConfig, Executor executor, AdComponentBuilder componentBuilder, WebViewFactory webViewFactory, ViewabilityConfig viewabilityConfig) {
        this.type = 0;
        this.context = context;
        this.requestConfig = requestConfig;
        this.componentBuilder = componentBuilder;
        this.executor = executor;
        this.versionInfo = versionInfo;
        this.webViewFactory = webViewFactory;
        this.viewabilityConfig = viewabilityConfig;
        this.useViewability = AdSettings.instance.flags.get(AdFlagKeys.VIEWABILITY_ENABLED).booleanValue();
    }

    public AdRendererFactory(Context context, SdkVersionInfo versionInfo, RequestConfig requestConfig, Executor executor, RewardedComponentBuilder componentBuilder, WebViewFactory webViewFactory, ViewabilityConfig viewabilityConfig) {
        this.type = 1;
        this.context = context;
        this.requestConfig = requestConfig;
        this.componentBuilder = componentBuilder;
        this.executor = executor;
        this.versionInfo = versionInfo;
        this.webViewFactory = webViewFactory;
        this.viewabilityConfig = viewabilityConfig;
        this.useViewability = AdSettings.instance.flags.get(AdFlagKeys.VIEWABILITY_ENABLED).booleanValue();
    }

    @Override
    public final boolean canRender(ServerTransaction transaction, AdConfig config) {
        HtmlSource source = config.htmlSource;
        switch (this.type) {
            case 0:
                return source != null && source.html != null;

            default:
                return source != null && source.html != null;
        }
    }

    @Override
    public final AdFuture renderAd(ServerTransaction transaction, AdConfig config) {
        switch (this.type) {
            case 0: {
                WebViewHolder webViewHolder = new WebViewHolder();
                AdFuture future = AdFutures.transformAsync(AdFutures.immediate(null), new RenderTask(this, config, transaction, webViewHolder, 0), this.executor);
                ((AbstractAdFuture) future).addListener(new WebViewCleanup(webViewHolder, 0), this.executor);
                return future;
            }
            default: {
                WebViewHolder webViewHolder = new WebViewHolder();
                AdFuture future = AdFutures.transformAsync(AdFutures.immediate(null), new RenderTask(this, config, transaction, webViewHolder, 1), this.executor);
                ((AbstractAdFuture) future).addListener(new WebViewCleanup(webViewHolder, 1), this.executor);
                return future;
            }
        }
    }

    /**
     * Creates the web view at the requested ad size, attaches it to the holder and wires a
     * component around it. It then loads the config's HTML and maps the finished load into the
     * assembled ad. previous is the value passed on by the preceding stage. Web view creation can
     * throw WebViewCreationException.
     */
    public final AdFuture buildAd(AdConfig config, ServerTransaction transaction, WebViewHolder webViewHolder, Object previous) throws WebViewCreationException {
        switch (this.type) {
            case 0: {
                AdWebView webView = this.webViewFactory.create(this.requestConfig.adSize, config, (AdResponseDetails) transaction.response.details);
                ((AdWebViewImpl) webView).setCustomClose(config.customClose);
                // Attached to the holder that the cleanup listener also uses, before any of the
                // later steps run.
                webViewHolder.attach(this.context, (View) webView);
                // The shower is built before the component exists but needs it, so this result is
                // handed to the shower empty and filled right after build returns.
                SettableResult result = new SettableResult<>();
                AdComponentBuilder builder = (AdComponentBuilder) this.componentBuilder;
                FullscreenAdComponent component = builder.build(new TransactionModule(transaction, config, null), new FullscreenAdModule(new FullscreenAdShower(this.context, this.versionInfo, result, config, webView, this.requestConfig, this.useViewability, this.viewabilityConfig), webView));
                result.set(component);
                component.getEventEmitter().addListener(new FullscreenLoadListener(webView), AdExecutors.DEFAULT);
                // Viewability settings are passed only when the flag was on; otherwise tracking
                // receives null.
                component.getExposureTracker().trackWebView(webView, true, this.useViewability ? this.viewabilityConfig : null);
                component.getExposureTracker();
                HtmlSource source = config.htmlSource;
                // source and its html are assumed non-null here, the same condition canRender
                // tests; the base URL comes from the same source.
                return AdFutures.transform(WebViewLoader.load(webView, source.baseUrl, source.html), new FullscreenAdAssembler(webView, config, component), this.executor);
            }
            default: {
                AdWebView webView = this.webViewFactory.create(this.requestConfig.adSize, config, (AdResponseDetails) transaction.response.details);
                AdWebViewImpl webViewImpl = (AdWebViewImpl) webView;
                webViewImpl.setCustomClose(config.customClose);
                webViewHolder.attach(this.context, (View) webView);
                SettableResult result = new SettableResult<>();
                RewardedComponentBuilder builder = (RewardedComponentBuilder) this.componentBuilder;
                // Same wiring as the fullscreen path, except that the rewarded shower also
                // receives the web view factory.
                RewardedAdComponent component = builder.build(new TransactionModule(transaction, config, null), new RewardedAdModule(new RewardedAdShower(this.context, this.webViewFactory, this.requestConfig, this.versionInfo, config, result, webView, this.viewabilityConfig, this.useViewability), webView));
                result.set(component);
                RewardHandler rewardHandler = component.getRewardHandler();
                // Rewarded ads additionally route "/reward" messages from the web view to the
                // component's reward handler.
                webViewImpl.addGmsgHandler("/reward", new RewardGmsgHandler(rewardHandler));
                component.getEventEmitter().addListener(new RewardedLoadListener(webView), AdExecutors.DEFAULT);
                component.getExposureTracker().trackWebView(webView, true, this.useViewability ? this.viewabilityConfig : null);
                component.getExposureTracker();
                HtmlSource source = config.htmlSource;
                return AdFutures.transform(WebViewLoader.load(webView, source.baseUrl, source.html), new RewardedAdAssembler(webView, config, component), this.executor);
            }
        }
    }
}
