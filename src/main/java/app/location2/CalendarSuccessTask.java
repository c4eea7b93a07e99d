/*
 * Carries a parsed calendar to the main thread. It reads the owner's listener only when it runs,
 * so a listener cleared in the meantime receives nothing.
 */
package app.location2;

import model.CalendarResponse;

public final class CalendarSuccessTask implements Runnable {

  public final CalendarResponse calendar;

  public CalendarSuccessTask(PrayerCalendarRequester prayerCalendarRequester,
      CalendarResponse calendar) {
    this.owner = prayerCalendarRequester;
    this.calendar = calendar;
  }

  public final void run(){
    if(owner.listener != null){
      owner.listener.onCalendar(calendar);
    }
  }

  public final PrayerCalendarRequester owner;
}
