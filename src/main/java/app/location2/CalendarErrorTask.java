/*
 * Posted to the main thread when calendar parsing fails; it tells the owner's listener, if one is
 * set.
 */
package app.location2;

public final class CalendarErrorTask implements Runnable {

  public CalendarErrorTask(PrayerCalendarRequester prayerCalendarRequester) {
    this.owner = prayerCalendarRequester;
  }

  public final void run(){
    if(owner.listener != null){
      owner.listener.onError();
    }
  }

  public final PrayerCalendarRequester owner;
}
