/*
 * Builds one of two objects from four dependency providers, chosen by type: 0 gives a
 * WebViewAdRenderer and any other value an ImpressionTracker. Each create call constructs a new
 * instance.
 */
package app.core;

import android.content.Context;

import java.util.concurrent.Executor;

public final class TypedProviderFactory implements InstanceFactory {
    public final DependencyProvider firstFactory;
    public final DependencyProvider secondFactory;
    public final DependencyProvider thirdFactory;
    public final DependencyProvider fourthFactory;
    public final int type;

    @Override
    public final Object create() {
        switch (this.type) {
            case 0:
                return new WebViewAdRenderer(
                    (AppComponent) this.firstFactory.get(),
                    (Context) this.secondFactory.get(),
                    (Executor) this.thirdFactory.get(),
                    (WebViewFactory) this.fourthFactory.get());
            default:
                return new ImpressionTracker(
                    (OfflinePingDatabase) this.firstFactory.get(),
                    (UrlPinger) this.secondFactory.get(),
                    ((ConfigModule) this.thirdFactory).provideConfig(),
                    ((ResponseDetailsModule) this.fourthFactory).provideResponseDetails());
        }
    }

    public TypedProviderFactory(DependencyProvider firstFactory, DependencyProvider secondFactory, DependencyProvider thirdFactory, DependencyProvider fourthFactory, int type) {
        this.type = type;
        this.firstFactory = firstFactory;
        this.secondFactory = secondFactory;
        this.thirdFactory = thirdFactory;
        this.fourthFactory = fourthFactory;
    }
}
