/*
 * An event with a nullable Integer code, a typed payload and an EventPriority.
 */
package app.event;

/** An event of the transport: an optional code, a payload and a priority. */
public abstract class AbstractEvent<T> {

    public abstract Integer getCode();

    public abstract T getPayload();

    public abstract EventPriority getPriority();
}
