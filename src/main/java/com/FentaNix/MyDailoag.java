/*
 * Builds the per-prayer settings dialogs and schedules the alarms they imply. showDialog opens a
 * menu for one prayer name, and its entries open showAdhanDelayDialog in two modes or
 * showAutoSilentDialog. Chosen values are saved through Settings.storeData as comma-separated
 * strings, under a prefix plus getNamazIndex: "Ad" and "At" for the two counter modes and
 * "autoSilent" for silent windows. Saving may then schedule alarms with AlarmManager: setAlarm
 * opens AlarmActivity, and setAlarmSilent opens SilentActivity using prayer times from
 * MainActivity.paryerData.
 */
package com.FentaNix;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mimevo.qiblafinder.prayertimes.rendator.MainActivity;
import com.mimevo.qiblafinder.prayertimes.rendator.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Holds one Context used for every dialog, toast and alarm it creates.
 */
public class MyDailoag {
	public Context myContext;
	/**
	 * Shared by every dialog opened from this instance. Each dialog starts it at 0 (or the saved
	 * value), so an unsaved change is not carried into the next dialog.
	 */
	public int counter=0;
	public MyDailoag(Context myContext){
	 this.myContext=myContext;	
	}
	/**
	 * The title selects the mode. "Adhan Delay" keeps the counter in 0..59 and saves under
	 * "Ad"+index, and any other title allows -59..59 and saves under "At"+index. The counter
	 * starts at 0 and is replaced by the saved count when one exists, so the buttons continue from
	 * it.
	 */
	public void showAdhanDelayDialog(int layoutId,final String title,final String namazText){
	counter=0;
	
	final Dialog dialog=new Dialog(myContext);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(layoutId);
	final TextView text=(TextView)dialog.findViewById(R.id.titleText);
	final TextView counterTimer=(TextView)dialog.findViewById(R.id.counterTv);
	TextView cancalButton=(TextView)dialog.findViewById(R.id.cancelBtn);
	cancalButton.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			counter=0;
			
			dialog.dismiss();
			dialog.cancel();
		}
	});
	ImageView nagButton=(ImageView)dialog.findViewById(R.id.btn_nag);
	nagButton.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			
			if(title.equals("Adhan Delay")){
			if(counter>0){
				counter=counter-1;
				counterTimer.setText(counter+"");
			}
			}
			else {
				// Adjust mode stops at -59, while delay mode above stops at 0.
				if(counter>-59){
					counter=counter-1;
					counterTimer.setText(counter+"");
				}
			}
		}
	});
	ImageView posButton=(ImageView)dialog.findViewById(R.id.btn_pos);
	posButton.setOnClickListener(new OnClickListener() {
	
		@Override
		public void onClick(View arg0) {
			// Both modes share the upper limit of 59.
			if(counter<59){
				counter=counter+1;
				counterTimer.setText(counter+"");
			}
			
		}
	});
	TextView oKButton=(TextView)dialog.findViewById(R.id.okButton);
	oKButton.setOnClickListener(new OnClickListener() {
		public void onClick(View v) {
			
			if(title.equals("Adhan Delay")){
			  // Stored as "index,count", for example "3,10" for Asar delayed by 10. The loader
			  // below reads field 1 back.
			  String key="Ad"+getNamazIndex(namazText);
			  Settings.storeData.saveTextData(key, getNamazIndex(namazText)+","+counterTimer.getText().toString());
			  // Sun Rise (index 1) gets no alarm. The "audio" setting holds one flag per prayer
			  // without Sun Rise, so indices above 1 shift down by one: Asar, index 3, reads
			  // myparyer[2].
			  if(getNamazIndex(namazText)!=1){
			String[]myparyer =Settings.storeData.getTextData("audio").split(",");
			  
				int index=getNamazIndex(namazText);
				if(index>1)
					index=index-1;
				 if(myparyer[index].equals("true")){
			  // Scheduled only when that prayer's audio flag is "true".
			  // MainActivity.applyAlarmDelay supplies the time string that setAlarm splits on ":",
			  // and the prayer index is the request code.
			  setAlarm(MainActivity.applyAlarmDelay(counterTimer.getText().toString(), getNamazIndex(namazText)),getNamazIndex(namazText));
				 }
			  
			  }
			}
			else {
				 String key="At"+getNamazIndex(namazText);
				  Settings.storeData.saveTextData(key, getNamazIndex(namazText)+","+counterTimer.getText().toString());
			}
			counter=0;
			dialog.dismiss();
			dialog.cancel();
		}
	});
	// Only the branch for this prayer's key matches, so at most one saved entry is read. An empty
	// stored string means nothing was saved, and the counter stays 0.
	if(title.equals("Adhan Delay")){
   if(("Ad"+getNamazIndex(namazText)).equals("Ad0")){
	   if(!Settings.storeData.getTextData("Ad0").equals("")){
		   String []value=Settings.storeData.getTextData("Ad0").split(",");
		  counterTimer.setText(value[1]);
		  counter=Integer.parseInt(value[1]);
	   }
	   }
   if(("Ad"+getNamazIndex(namazText)).equals("Ad1")){
	   if(!Settings.storeData.getTextData("Ad1").equals("")){
		   String []value=Settings.storeData.getTextData("Ad1").split(",");
		  counterTimer.setText(value[1]);
		  counter=Integer.parseInt(value[1]);
	   }
	   }
   if(("Ad"+getNamazIndex(namazText)).equals("Ad2")){
	   if(!Settings.storeData.getTextData("Ad2").equals("")){
		   String []value=Settings.storeData.getTextData("Ad2").split(",");
		  counterTimer.setText(value[1]);
		  counter=Integer.parseInt(value[1]);
	   }
	   }
   if(("Ad"+getNamazIndex(namazText)).equals("Ad3")){
	   if(!Settings.storeData.getTextData("Ad3").equals("")){
		   String []value=Settings.storeData.getTextData("Ad3").split(",");
		  counterTimer.setText(value[1]);
		  counter=Integer.parseInt(value[1]);
	   }
	   }
   if(("Ad"+getNamazIndex(namazText)).equals("Ad4")){
	   if(!Settings.storeData.getTextData("Ad4").equals("")){
		   String []value=Settings.storeData.getTextData("Ad4").split(",");
		  counterTimer.setText(value[1]);
		  counter=Integer.parseInt(value[1]);
	   }
	   }
   if(("Ad"+getNamazIndex(namazText)).equals("Ad5")){
	   if(!Settings.storeData.getTextData("Ad5").equals("")){
		  String []value=Settings.storeData.getTextData("Ad5").split(",");
		  counterTimer.setText(value[1]);
		  counter=Integer.parseInt(value[1]);
	   }
	   }
	}
	else {
		 if(("At"+getNamazIndex(namazText)).equals("At0")){
			   if(!Settings.storeData.getTextData("At0").equals("")){
				   String []value=Settings.storeData.getTextData("At0").split(",");
				  counterTimer.setText(value[1]);
				  counter=Integer.parseInt(value[1]);
			   }
			   }
		   if(("At"+getNamazIndex(namazText)).equals("At1")){
			   if(!Settings.storeData.getTextData("At1").equals("")){
				   String []value=Settings.storeData.getTextData("At1").split(",");
			       counterTimer.setText(value[1]);
			       counter=Integer.parseInt(value[1]);
			   }
			   }
		   if(("At"+getNamazIndex(namazText)).equals("At2")){
			   if(!Settings.storeData.getTextData("At2").equals("")){
				   String []value=Settings.storeData.getTextData("At2").split(",");
				  counterTimer.setText(value[1]);
				  counter=Integer.parseInt(value[1]);
			   }
			   }
		   if(("At"+getNamazIndex(namazText)).equals("At3")){
			   if(!Settings.storeData.getTextData("At3").equals("")){
				   String []value=Settings.storeData.getTextData("At3").split(",");
				  counterTimer.setText(value[1]);
				  counter=Integer.parseInt(value[1]);
			   }
			   }
		   if(("At"+getNamazIndex(namazText)).equals("At4")){
			   if(!Settings.storeData.getTextData("At4").equals("")){
				   String []value=Settings.storeData.getTextData("At4").split(",");
				  counterTimer.setText(value[1]);
				  counter=Integer.parseInt(value[1]);
			   }
			   }
		   if(("At"+getNamazIndex(namazText)).equals("At5")){
			   if(!Settings.storeData.getTextData("At5").equals("")){
				  String []value=Settings.storeData.getTextData("At5").split(",");
				  counterTimer.setText(value[1]);
				  counter=Integer.parseInt(value[1]);
			   }
			   }
	}
	 text.setText(title);
	    Window window = dialog.getWindow();
	    WindowManager.LayoutParams wlp = window.getAttributes();
	    wlp.gravity=Gravity.CENTER;
	    // Centres the dialog and clears the dim-behind flag from the default window flags.
	    wlp.flags&=~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
	    window.setAttributes(wlp);
	    dialog.show();
	}
	
	 /**
	  * Fires AlarmActivity at the next occurrence of "H:M": today if that time has not passed,
	  * otherwise tomorrow. Example at 14:00: "13:30" is set for 13:30 tomorrow, and "18:5" for
	  * 18:05 today.
	  */
	 public void setAlarm( String alarmTime,int alarmId){
		 String []alram=alarmTime.split(":");
	  AlarmManager objAlarmManager = (AlarmManager) myContext.getSystemService(Context.ALARM_SERVICE);
	  Calendar currentTime=Calendar.getInstance();
	  Calendar objCalendar = Calendar.getInstance();
	  objCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(alram[0]));
	  objCalendar.set(Calendar.MINUTE, Integer.parseInt(alram[1]));
	  objCalendar.set(Calendar.SECOND, 00);
	  objCalendar.set(Calendar.MILLISECOND, 0);
	  if(objCalendar.before(currentTime))
	    objCalendar.add(Calendar.DATE, 1);
	 
	  Intent alamShowIntent = new Intent(myContext,AlarmActivity.class);
	  // The request code keeps one PendingIntent per alarmId, so setting again with the same id
	  // replaces the earlier alarm rather than adding a second.
	  PendingIntent alarmPendingIntent = PendingIntent.getActivity(myContext, alarmId,alamShowIntent, 0);
	  objAlarmManager.set(AlarmManager.RTC_WAKEUP, objCalendar.getTimeInMillis(),alarmPendingIntent);
	 }
	 
	 /**
	  * Same scheduling as setAlarm, but it opens SilentActivity and passes msg under "silent" and
	  * the id as a string under "id".
	  */
	 public void setAlarmSilent( String alarmTime,int alarmId,String msg){
		  // Get the current date
		Date date=new Date();
		 String []alram=alarmTime.split(":");
	  AlarmManager objAlarmManager = (AlarmManager) myContext.getSystemService(Context.ALARM_SERVICE);
	  Calendar currentTime=Calendar.getInstance();
	  Calendar objCalendar = Calendar.getInstance();
	  objCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(alram[0]));
	  objCalendar.set(Calendar.MINUTE, Integer.parseInt(alram[1]));
	  objCalendar.set(Calendar.SECOND, 00);
	  objCalendar.set(Calendar.MILLISECOND, 0);
	  currentTime.setTime(date);
	  if(objCalendar.before(currentTime))
	     objCalendar.add(Calendar.DATE, 1);
	  
	  Intent alamShowIntent = new Intent(myContext,SilentActivity.class);
     alamShowIntent.putExtra("silent", msg);
	  alamShowIntent.putExtra("id", ""+alarmId);
	  PendingIntent alarmPendingIntent = PendingIntent.getActivity(myContext, alarmId,alamShowIntent, 0);
	  objAlarmManager.set(AlarmManager.RTC_WAKEUP, objCalendar.getTimeInMillis(),alarmPendingIntent);
	 }
	 
	 /** Cancels the auto-silent alarm setAlarmSilent set with this alarmId. */
	 public void cancelAlarmSilent(int alarmId){
	  AlarmManager objAlarmManager = (AlarmManager) myContext.getSystemService(Context.ALARM_SERVICE);
	  // PendingIntent matching ignores extras, so this intent without them still matches the one
	  // setAlarmSilent built with the same request code.
	  objAlarmManager.cancel(PendingIntent.getActivity(myContext, alarmId, new Intent(myContext,SilentActivity.class), 0));
	 }
	 
	 /**
	  * Maps the six prayer names to 0..5 by exact match. Any other string, including a different
	  * spelling, yields 0 like "Fajar".
	  */
	 public static int getNamazIndex(String namaz){
		 int index=0;
		 if(namaz.equals("Fajar"))
		 index=0;
		 if(namaz.equals("Sun Rise"))
			 index=1;
		 if(namaz.equals("Dhuhar"))
			 index=2;
		 if(namaz.equals("Asar"))
			 index=3;
		 if(namaz.equals("Magrib"))
			 index=4;
		 if(namaz.equals("Isha"))
			 index=5;
		return  index;	 
	 }
	 
	 /**
	  * Edits the silent window for one prayer, saved under "autoSilent"+index as
	  * "checked,before,after". Both values must be filled in, are capped at 30, and before must be
	  * below after. A checked save schedules the silent and normal-mode alarms, and an unchecked
	  * save cancels both.
	  */
	 public void showAutoSilentDialog(final String namazText){
		 final Dialog dialog=new Dialog(myContext);
		    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		    dialog.setContentView(R.layout.silentoption);
		    final EditText before=(EditText)dialog.findViewById(R.id.silentEt1);
		    before.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
				 // Tapping a field clears it for new input.
				 before.setText("");
					
				}
			});
		    final EditText after=(EditText)dialog.findViewById(R.id.silentEt2);
		    after.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					after.setText("");
					
				}
			});
		   
		   final CheckBox ck=(CheckBox)dialog.findViewById(R.id.silentCk);
		   String k=Settings.storeData.getTextData("autoSilent"+getNamazIndex(namazText));
		   if(k!=""){
		   String[]d=k.split(",");
		   if(d[0].equals("true"))
		   {
			   ck.setChecked(true);
		   }
		   else
			  ck.setChecked(false); 
		   before.setText(""+d[1]);
		   after.setText(""+d[2]);
		   }
		  TextView savebt=(TextView)dialog.findViewById(R.id.slientSavebt);
		  savebt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// An empty field unchecks the box and leaves the dialog open without saving.
				if(before.getText().toString().equals("")){
					Toast.makeText(myContext, "Minimum Value should be 1", Toast.LENGTH_SHORT).show();
					ck.setChecked(false);
				}
				else if(after.getText().toString().equals("")){
					Toast.makeText(myContext, "Minimum Value should be 1", Toast.LENGTH_SHORT).show();
					ck.setChecked(false);
				}
				else {
					 int beforeInt=Integer.parseInt(before.getText().toString());
					 // A value above 30 is rewritten as 30 in its field. The comparison below
					 // reads the fields again, so it uses the capped values: before 45 with after
					 // 20 becomes 30 and 20, which fails that check.
					 if(beforeInt>30)
					 {
						before.setText("30");
						Toast.makeText(myContext, "Maximum value should be 30", Toast.LENGTH_SHORT).show();
					 }
					 int afterInt=Integer.parseInt(after.getText().toString());
					 if(afterInt>30)
					 {
						after.setText("30");
						Toast.makeText(myContext, "Maximum value should be 30", Toast.LENGTH_SHORT).show();
					 }
					 // When before is not below after, both fields are cleared and nothing is
					 // saved or scheduled.
					 if(Integer.parseInt(before.getText().toString())>=Integer.parseInt(after.getText().toString())){
							Toast.makeText(myContext, "Before Silent Time must me less than after Silent Time", Toast.LENGTH_SHORT).show();
						    before.setText("");
						    after.setText("");
					 }	  else {
					
					if(ck.isChecked()){	
					String saveString=""+ck.isChecked()+","+before.getText().toString()+","+after.getText().toString();
					Settings.storeData.saveTextData("autoSilent"+getNamazIndex(namazText),saveString);
				    // Both offsets are added after the prayer time, so the check above makes the
				    // silent alarm fire before the normal-mode one. Request codes 200 and 100 plus
				    // the prayer index keep one pair of alarms per prayer.
				    setAlarmSilent(silentStartTime(getNamazIndex(namazText),Integer.parseInt(before.getText().toString())), 200+getNamazIndex(namazText), "Your moblile is going to Silent Mode press Ok button");
				    setAlarmSilent(silentEndTime(getNamazIndex(namazText),Integer.parseInt(after.getText().toString())), 100+getNamazIndex(namazText),"Your moblile is going to Normal Mode press Ok button");
					dialog.dismiss();
					dialog.cancel();
					}
					else {
						// An unchecked save still keeps the typed values, then cancels both alarms
						// by their request codes.
						String saveString=""+ck.isChecked()+","+before.getText().toString()+","+after.getText().toString();
						Settings.storeData.saveTextData("autoSilent"+getNamazIndex(namazText),saveString);
						cancelAlarmSilent(200+getNamazIndex(namazText));
						cancelAlarmSilent(100+getNamazIndex(namazText));
						dialog.dismiss();
						dialog.cancel();
						
					}
					
			}}
		
		
			
		}
		});
		  // Runs after the fields are filled above. A saved unchecked entry therefore ends with
		  // both fields empty. For Isha, getSavedAutoSilent returns null, so nothing changes.
		  setAutoSilent(ck,before,after,namazText);
		    Window window = dialog.getWindow();
		    WindowManager.LayoutParams wlp = window.getAttributes();
		    wlp.gravity=Gravity.CENTER;
		    wlp.flags&=~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		    window.setAttributes(wlp);
		    dialog.show();
		 
	 }
	 /**
	  * Adds result minutes to the time of prayer index in MainActivity.paryerData and carries one
	  * hour when the minutes pass 59. Example: "12:50" plus 15 gives 65, so the result is "13:5",
	  * with minutes not zero-padded. Offsets capped at 30 keep the sum under 120, so one carry is
	  * enough.
	  */
	 public String silentStartTime(int index,int result){
	 String []paryerTime=MainActivity.paryerData.get(index).split(":");
	 int hour=Integer.parseInt(paryerTime[0]);
	 int miniute=Integer.parseInt(paryerTime[1]);
	 if(miniute+result>59){
		 hour+=1;
		miniute=(miniute+result)%60;
	 }
	 else {
		 miniute+=result;
	 }
	  return hour+":"+miniute;	 
	 }
	 /**
	  * Same arithmetic as silentStartTime.
	  */
	 public String silentEndTime(int index,int result){
		 String []paryerTime=MainActivity.paryerData.get(index).split(":");
		 int hour=Integer.parseInt(paryerTime[0]);
		 int miniute=Integer.parseInt(paryerTime[1]);
		 if(miniute+result>59){
			 hour+=1;
			miniute=(miniute+result)%60;
			
		 }
		 else {
			 miniute+=result;
		 }
		  return hour+":"+miniute;	 
	 }
	 
	 /**
	  * Changes the widgets only when getSavedAutoSilent finds a saved entry. An unchecked entry clears
	  * both fields.
	  */
	 public void setAutoSilent(CheckBox ck,TextView before,TextView after,String namaztext){
		 String mykey="autoSilent";
		 if(getSavedAutoSilent(mykey+getNamazIndex(namaztext))!=null){
		     String []myvalue=getSavedAutoSilent(mykey+getNamazIndex(namaztext));
		      if(myvalue[0].equals("true"))
		       {
			   ck.setChecked(true);
			   before.setText(myvalue[1]);
			   after.setText(myvalue[2]);
		     }
		    else
		       {
			   ck.setChecked(false); 
			   before.setText("");
			   after.setText("");
		      }
	       }

	 }
	 
	 /**
	  * Returns the stored "checked,before,after" parts for keys autoSilent0 to autoSilent4. It
	  * returns null when the stored entry is empty or the key is any other string.
	  */
	 public String[ ] getSavedAutoSilent(String key){
		 String []ss=null;
		 String [] ds =null;
		 if(key.equals("autoSilent0")){
			 if(!Settings.storeData.getTextData("autoSilent0").equals(""))
				 ds=Settings.storeData.getTextData("autoSilent0").split(",");
			 else
				 return ss; 
		 }
		 if(key.equals("autoSilent1")){
			 if(!Settings.storeData.getTextData("autoSilent1").equals(""))
				 ds=Settings.storeData.getTextData("autoSilent1").split(",");
			 else
				 return ss;
		 }
		 if(key.equals("autoSilent2")){
			 if(!Settings.storeData.getTextData("autoSilent2").equals(""))
				 ds=Settings.storeData.getTextData("autoSilent2").split(",");
			 else
				 return ss;
		 }
		 if(key.equals("autoSilent3")){
			 if(!Settings.storeData.getTextData("autoSilent3").equals(""))
					 ds=Settings.storeData.getTextData("autoSilent3").split(",");
			 else
				 return ss;
		 }
		 if(key.equals("autoSilent4")){
			 if(!Settings.storeData.getTextData("autoSilent4").equals(""))
					 ds=Settings.storeData.getTextData("autoSilent4").split(",");
			 else
				 return ss;
		 }
		 
	   return ds;	 
	 }
	 
	/**
	 * Each entry opens its own dialog on top, and this menu stays open underneath.
	 */
	public void showDialog(final String namaztext){
	    final Dialog dialog=new Dialog(myContext);
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    dialog.setContentView(R.layout.adan_layout);
	    TextView adhanDelay=(TextView)dialog.findViewById(R.id.adhanDelay);
	    adhanDelay.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			   showAdhanDelayDialog(R.layout.adhan_delay_layout,"Adhan Delay",namaztext);	
				
			}
		});
	    TextView adjustTime=(TextView)dialog.findViewById(R.id.adjustTime);
	    adjustTime.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// "Ajust Time" does not equal "Adhan Delay", so this opens the adjust mode that
				// saves under "At" keys.
				showAdhanDelayDialog(R.layout.adhan_delay_layout,"Ajust Time",namaztext);	
				
			}
		});
	    TextView autoSilent=(TextView)dialog.findViewById(R.id.autoSilence);
	    autoSilent.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showAutoSilentDialog(namaztext);
					
			}
		});
	    TextView namazText=(TextView)dialog.findViewById(R.id.namazText);
	    namazText.setText(namaztext);
	    Window window = dialog.getWindow();
	    WindowManager.LayoutParams wlp = window.getAttributes();
	    wlp.gravity=Gravity.CENTER;
	    wlp.flags&=~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
	    window.setAttributes(wlp);
	    dialog.show();
	 }
}
