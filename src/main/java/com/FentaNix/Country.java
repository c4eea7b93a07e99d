/*
 * Reads city data from the app's assets, where each country is a text file under countries/.
 * getAllCountires lists those files to build the country names, and getCities and getAllDataCities
 * open countries/<name>.txt for one of those names and split each line on commas. getAllDataCities
 * appends into five list fields kept on the instance, while getCities builds new lists on each
 * call.
 */
package com.FentaNix;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;

public class Country {
	Context context;
	public ArrayList<String> myCountries;
	ArrayList<String>cites=new ArrayList<String>();
	ArrayList<String>latitude=new ArrayList<String>();
	ArrayList<String>longitude=new ArrayList<String>();
	ArrayList<String>timezone=new ArrayList<String>();
	ArrayList<String>qiblaDireation=new ArrayList<String>();
	public String []countries;
public Country(Context context){
this.context=context;	
}
public void getAllCountires(){
 AssetManager assetamanger=context.getAssets();
 String []allAssestFiles;
try {
	allAssestFiles = assetamanger.list("countries");

countries=new String [allAssestFiles.length];
for(int i=0;i<allAssestFiles.length;i++){
	
	int index=allAssestFiles[i].indexOf(".");
	
	// Keeps the text before the first dot, so "Egypt.txt" gives "Egypt". Each asset name needs a
	// dot, since indexOf returns -1 otherwise and substring throws.
	countries[i]=allAssestFiles[i].substring(0, index);
}
 myCountries=new ArrayList<String>(Arrays.asList(countries));
} catch (IOException e) {
	e.printStackTrace();
}
 
}

public ArrayList<ArrayList<String>> getAllDataCities(String country)
{
	ArrayList<ArrayList<String>>info=new ArrayList<ArrayList<String>>();
	ArrayList<String>allContryCities=new ArrayList<String>();
	try {
		InputStream is = context.getAssets().open("countries/"+country+".txt");
	    InputStreamReader inStreamReader=new InputStreamReader(is,"UTF-8");
	    BufferedReader fileContents = new BufferedReader(inStreamReader);
	    if(inStreamReader != null){
	        String strLine = null;
	        while ((strLine = fileContents.readLine()) != null) {
	        	allContryCities.add(strLine);
	        }                
	        inStreamReader.close();
	    }
	    }
	catch (Exception e) {
	   e.printStackTrace();
	}

		for(int i=0;i<allContryCities.size();i++){
		// Fields by position are 1 city, 2 latitude, 3 longitude, 4 time zone and 5 qibla
		// direction; field 0 is not used. A zone such as "GMT+5" is stored as "+5".
		String []value=allContryCities.get(i).split(",");
		cites.add(value[1]);
		latitude.add(value[2]);
		longitude.add(value[3]);
		if(value[4].contains("GMT")){
			value[4]=value[4].replace("GMT", "");
		}
		timezone.add(value[4]);
		qiblaDireation.add(value[5]);
		}
		
		
		// The result order is cities, latitude, longitude, qibla, timezone, so qibla is at index
		// 3. These are the fields themselves, so a second call appends to the same lists and
		// changes lists returned earlier.
		info.add(cites);
		info.add(latitude);
		info.add(longitude);
		info.add(qiblaDireation);
		info.add(timezone);
	return info;
}
public ArrayList<String> getCities(String country)
{
    String strLine = null;
	ArrayList<String>info=new ArrayList<String>();
	ArrayList<String>rough=new ArrayList<String>();
	  try {
		InputStream is = context.getAssets().open("countries/"+country+".txt");
	
	    if(is== null)
	    {
	     return null;
	    }
	    InputStreamReader inStreamReader=new InputStreamReader(is,"UTF-8");
	    BufferedReader fileContents = new BufferedReader(inStreamReader);

	    if(inStreamReader != null){
	        while ((strLine = fileContents.readLine()) != null) {
	        	rough.add(strLine);
	        }                
	        inStreamReader.close();
	    }

	   }  catch (Exception e) {
	        e.printStackTrace();
	    }
	  for(int i=0;i<rough.size();i++)
		{
		String []value=rough.get(i).split(",");
		// Only field 1, the city name, is kept, in file order.
		info.add(value[1]);
		}	  
	return info;
	  }
}
