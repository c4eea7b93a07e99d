/*
 * An immutable event with a required payload, a priority and a code that is always null. Equality
 * and hashing use the payload and the priority, and any AbstractEvent with a null code and equal
 * values counts as equal.
 */
package app.event;

public final class Event<T> extends AbstractEvent<T> {
    public final T payload;
    public final EventPriority priority;

    /**
     * A null payload throws NullPointerException. The cast to T is unchecked, so a payload of the
     * wrong type fails only where it is later used as T.
     */
    public Event(Object payload, EventPriority priority) {
        if (payload != null) {
            this.payload = (T) payload;
            this.priority = priority;
            return;
        }
        throw new NullPointerException("Null payload");
    }

    @Override // app.event.AbstractEvent
    public final Integer getCode() {
        return null;
    }

    @Override // app.event.AbstractEvent
    public final T getPayload() {
        return payload;
    }

    @Override // app.event.AbstractEvent
    public final EventPriority getPriority() {
        return priority;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof AbstractEvent) {
            AbstractEvent other = (AbstractEvent) obj;
            if (other.getCode() == null && payload.equals(other.getPayload()) && priority.equals(other.getPriority())) {
                return true;
            }
            return false;
        }
        return false;
    }

    public final int hashCode() {
        // The product is taken before the last XOR, and int overflow simply wraps.
        return (0xd5009d89^payload.hashCode())*1000003 ^priority.hashCode();
    }

    @Override // java.lang.Object
    public final String toString() {
        String valueOf = String.valueOf(getCode());
        String valueOf2 = String.valueOf(payload);
        String valueOf3 = String.valueOf(priority);
        // The capacity is only a starting size; the builder grows if the text is longer.
        StringBuilder sb = new StringBuilder(valueOf.length() + 55 + valueOf2.length() + valueOf3.length());
        sb.append("Event{code=");
        sb.append(valueOf);
        sb.append(", payload=");
        sb.append(valueOf2);
        sb.append(", priority=");
        sb.append(valueOf3);
        sb.append("}");
        return sb.toString();
    }

}
