/*
 * Holds the data for the 99 names as parallel static arrays, indexed 0 to 98, and shows them in a
 * list that opens SingleItemView for the tapped row. Malaysheya_Class points its fields at these
 * same array objects, so the data is shared between the screens. The name, meaning, clip, picture,
 * counter, description and benefit of one name sit at the same index in every array. Adding,
 * removing or reordering an entry in one array without the others shifts every later name out of
 * step. The picture, counter, description and benefit arrays are filled once, in the static block,
 * when the class is first used.
 */
package com.main.page.aribic.melay.english.indio.asmual.huna;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mimevo.qiblafinder.prayertimes.rendator.R;

import java.util.Arrays;

/**
 * English list of the 99 names. Its static arrays are read by Main_PagerAdapter and SingleItemView;
 * the other languages share its images, clips and counters.
 */
public class MainActivity1 extends AppCompatActivity {

	/**
	 * These are the row texts of the list, 99 entries, and index 0 holds the first of the 99
	 * names.
	 */
	public static String[] string_name = { "Ar-Rahman", "Ar-Rahim", "Al-Malik", "Al-Quddus",
			"As-Salam", "Al-Mu'min", "Al-Muhaymin", "Al-Aziz", "Al-Jabbar", "Al-Mutakabbir",
			"Al-Khaliq", "Al-Bari'", "Al-Musawwir", "Al-Ghaffar", "Al-Qahhar", "Al-Wahhab",
			"Ar-Razzaq", "Al-Fattah", "Al-Alim", "Al-Qabid", "Al-Basit", "Al-Khafid", "Ar-Rafi'",
			"Al-Mu'izz", "Al-Mudhill", "As-Sami'", "Al-Basir", "Al-Hakam", "Al-Adl", "Al-Latif",
			"Al-Khabir", "Al-Halim", "Al-Azim", "Al-Ghafur", "Ash-Shakur", "Al-Ali", "Al-Kabir",
			"Al-Hafiz", "Al-Muqit", "Al-Hasib", "Al-Jalil", "Al-Karim", "Ar-Raqib", "Al-Mujib",
			"Al-Wasi'", "Al-Hakim", "Al-Wadud", "Al-Majid", "Al-Ba'ith", "Ash-Shahid", "Al-Haqq",
			"Al-Wakil", "Al-Qawiyy", "Al-Matin", "Al-Waliyy", "Al-Hamid", "Al-Muhsi", "Al-Mubdi'",
			"Al-Mu'id", "Al-Muhyi", "Al-Mumit", "Al-Hayy", "Al-Qayyum", "Al-Wajid", "Al-Majid",
			"Al-Wahid", "Al-Ahad", "As-Samad", "Al-Qadir", "Al-Muqtadir", "Al-Muqaddim",
			"Al-Mu'akhkhir", "Al-Awwal", "Al-Akhir", "Az-Zahir", "Al-Batin", "Al-Wali",
			"Al-Muta'ali", "Al-Barr", "At-Tawwab", "Al-Muntaqim", "Al-Afuww", "Ar-Ra'uf",
			"Malik-ul-Mulk", "Dhul-Jalali wal-Ikram", "Al-Muqsit", "Al-Jami'", "Al-Ghaniyy",
			"Al-Mughni", "Al-Mani'", "Ad-Darr", "An-Nafi'", "An-Nur", "Al-Hadi", "Al-Badi'",
			"Al-Baqi", "Al-Warith", "Ar-Rashid", "As-Sabur" };

	/**
	 * Entry i is the English meaning of string_name[i], so both arrays must stay at 99 entries in
	 * the same order.
	 */
	public static String[] names99_meaning = { "The Most Gracious", "The Most Merciful",
			"The King", "The Most Holy", "The Source of Peace", "The Giver of Security",
			"The Guardian", "The Almighty", "The Compeller", "The Supreme in Greatness",
			"The Creator", "The Evolver", "The Fashioner", "The Ever-Forgiving", "The Subduer",
			"The Bestower", "The Provider", "The Opener", "The All-Knowing", "The Withholder",
			"The Extender", "The Abaser", "The Exalter", "The Giver of Honour", "The Humiliator",
			"The All-Hearing", "The All-Seeing", "The Judge", "The Utterly Just", "The Subtle One",
			"The All-Aware", "The Most Forbearing", "The Magnificent", "The All-Forgiving",
			"The Most Appreciative", "The Most High", "The Most Great", "The Preserver",
			"The Sustainer", "The Reckoner", "The Majestic", "The Most Generous", "The Watchful",
			"The Responsive", "The All-Encompassing", "The All-Wise", "The Most Loving",
			"The Most Glorious", "The Resurrector", "The Witness", "The Truth", "The Trustee",
			"The Most Strong", "The Firm One", "The Protecting Friend", "The Praiseworthy",
			"The Accounter", "The Originator", "The Restorer", "The Giver of Life",
			"The Bringer of Death", "The Ever-Living", "The Self-Subsisting", "The Finder",
			"The Noble", "The One", "The Unique", "The Eternal Refuge", "The All-Powerful",
			"The Determiner", "The Expediter", "The Delayer", "The First", "The Last",
			"The Manifest", "The Hidden", "The Governor", "The Most Exalted",
			"The Source of Goodness", "The Acceptor of Repentance", "The Avenger", "The Pardoner",
			"The Most Kind", "Owner of All Sovereignty", "Lord of Majesty and Generosity",
			"The Equitable", "The Gatherer", "The Self-Sufficient", "The Enricher",
			"The Preventer", "The Distresser", "The Propitious", "The Light", "The Guide",
			"The Incomparable Originator", "The Everlasting", "The Inheritor",
			"The Guide to the Right Path", "The Most Patient" };

	// The clips RendaTorFragment plays too; its list starts with "Allah", so name n is clip n + 1.
	public static int[] name99 = { R.raw.asma_ul_husna_2, R.raw.asma_ul_husna_3, R.raw.asma_ul_husna_4,
			R.raw.asma_ul_husna_5, R.raw.asma_ul_husna_6, R.raw.asma_ul_husna_7, R.raw.asma_ul_husna_8,
			R.raw.asma_ul_husna_9, R.raw.asma_ul_husna_10, R.raw.asma_ul_husna_11, R.raw.asma_ul_husna_12,
			R.raw.asma_ul_husna_13, R.raw.asma_ul_husna_14, R.raw.asma_ul_husna_15, R.raw.asma_ul_husna_16,
			R.raw.asma_ul_husna_17, R.raw.asma_ul_husna_18, R.raw.asma_ul_husna_19, R.raw.asma_ul_husna_20,
			R.raw.asma_ul_husna_21, R.raw.asma_ul_husna_22, R.raw.asma_ul_husna_23, R.raw.asma_ul_husna_24,
			R.raw.asma_ul_husna_25, R.raw.asma_ul_husna_26, R.raw.asma_ul_husna_27, R.raw.asma_ul_husna_28,
			R.raw.asma_ul_husna_29, R.raw.asma_ul_husna_30, R.raw.asma_ul_husna_31, R.raw.asma_ul_husna_32,
			R.raw.asma_ul_husna_33, R.raw.asma_ul_husna_34, R.raw.asma_ul_husna_35, R.raw.asma_ul_husna_36,
			R.raw.asma_ul_husna_37, R.raw.asma_ul_husna_38, R.raw.asma_ul_husna_39, R.raw.asma_ul_husna_40,
			R.raw.asma_ul_husna_41, R.raw.asma_ul_husna_42, R.raw.asma_ul_husna_43, R.raw.asma_ul_husna_44,
			R.raw.asma_ul_husna_45, R.raw.asma_ul_husna_46, R.raw.asma_ul_husna_47, R.raw.asma_ul_husna_48,
			R.raw.asma_ul_husna_49, R.raw.asma_ul_husna_50, R.raw.asma_ul_husna_51, R.raw.asma_ul_husna_52,
			R.raw.asma_ul_husna_53, R.raw.asma_ul_husna_54, R.raw.asma_ul_husna_55, R.raw.asma_ul_husna_56,
			R.raw.asma_ul_husna_57, R.raw.asma_ul_husna_58, R.raw.asma_ul_husna_59, R.raw.asma_ul_husna_60,
			R.raw.asma_ul_husna_61, R.raw.asma_ul_husna_62, R.raw.asma_ul_husna_63, R.raw.asma_ul_husna_64,
			R.raw.asma_ul_husna_65, R.raw.asma_ul_husna_66, R.raw.asma_ul_husna_67, R.raw.asma_ul_husna_68,
			R.raw.asma_ul_husna_69, R.raw.asma_ul_husna_70, R.raw.asma_ul_husna_71, R.raw.asma_ul_husna_72,
			R.raw.asma_ul_husna_73, R.raw.asma_ul_husna_74, R.raw.asma_ul_husna_75, R.raw.asma_ul_husna_76,
			R.raw.asma_ul_husna_77, R.raw.asma_ul_husna_78, R.raw.asma_ul_husna_79, R.raw.asma_ul_husna_80,
			R.raw.asma_ul_husna_81, R.raw.asma_ul_husna_82, R.raw.asma_ul_husna_83, R.raw.asma_ul_husna_84,
			R.raw.asma_ul_husna_85, R.raw.asma_ul_husna_86, R.raw.asma_ul_husna_87, R.raw.asma_ul_husna_88,
			R.raw.asma_ul_husna_89, R.raw.asma_ul_husna_90, R.raw.asma_ul_husna_91, R.raw.asma_ul_husna_92,
			R.raw.asma_ul_husna_93, R.raw.asma_ul_husna_94, R.raw.asma_ul_husna_95, R.raw.asma_ul_husna_96,
			R.raw.asma_ul_husna_97, R.raw.asma_ul_husna_98, R.raw.asma_ul_husna_99,
			R.raw.asma_ul_husna_100 };

	// One placeholder picture serves every name.
	public static int[] name_images = new int[99];

	/**
	 * These are three parallel arrays of 99 slots each, all null until the static block below
	 * fills them.
	 */
	public static String[] counter = new String[99], description = new String[99],
			benefits = new String[99];

	static {
		// Every slot holds the same drawable id, so each row shows one shared picture.
		Arrays.fill(name_images, R.drawable.name_image);
		// All 99 names get the same benefit line.
		Arrays.fill(benefits, "Call upon Allah by this name in your prayers (Quran 7:180).");
		// The bound 99 matches the sizes given in new String[99] above; if one changes without the
		// other, the loop throws ArrayIndexOutOfBoundsException or leaves null slots.
		for (int i = 0; i < 99; i++) {
			// Counters are one-based text, so index 0 holds "1" and index 98 holds "99".
			counter[i] = String.valueOf(i + 1);
			// Numbering is one-based here too, so index 4 reads "Name 5 of the 99 Beautiful Names
			// of Allah.".
			description[i] = "Name " + (i + 1) + " of the 99 Beautiful Names of Allah.";
		}
	}

	/**
	 * Null until onCreate assigns it.
	 */
	ListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViewById can find the list.
		setContentView(R.layout.names_list);

		list = (ListView) findViewById(R.id.names_list);
		// Row i pairs string_name[i] with name_images[i].
		list.setAdapter(new ListViewAdapter(this, string_name, name_images));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(MainActivity1.this, SingleItemView.class);
				// The zero-based position can be used directly as an index into every array above.
				i.putExtra("position", position);
				// The whole picture array goes into the Intent under "flag".
				i.putExtra("flag", name_images);
				startActivity(i);
			}
		});
	}
}
