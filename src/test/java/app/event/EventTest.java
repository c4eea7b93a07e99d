package app.event;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EventTest {

    @Test
    public void toStringShowsTheNullCode() {
        assertEquals("Event{code=null, payload=adhan, priority=DEFAULT}",
                new Event<String>("adhan", EventPriority.DEFAULT).toString());
    }
}
