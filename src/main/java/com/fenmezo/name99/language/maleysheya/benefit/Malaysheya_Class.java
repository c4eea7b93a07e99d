/*
 * Shows the 99 names in a list and opens Single_Item_mlyashe for the tapped row. The Malay
 * meanings belong to this class. The names, pictures, clips and counters are the very array
 * objects of MainActivity1, so the first use of this class also initialises MainActivity1, and a
 * change to an element shows on both screens. The description and benefit texts are built once,
 * when the class loads. A tap sends the zero-based row position and the whole picture array as the
 * extras "position3" and "flag3".
 */
package com.fenmezo.name99.language.maleysheya.benefit;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.main.page.aribic.melay.english.indio.asmual.huna.MainActivity1;
import com.mimevo.qiblafinder.prayertimes.rendator.R;

import java.util.Arrays;

/**
 * Malay list of the 99 names. Its static arrays are read by Mayle_PagerAdapter and
 * Single_Item_mlyashe; names, images, clips and counters are MainActivity1's.
 */
public class Malaysheya_Class extends AppCompatActivity {

	/**
	 * Entry i is the meaning of name i, so this array must keep 99 entries in the same order as
	 * the shared arrays.
	 */
	public static String[] malysheyacmeaning = { "Yang Maha Pemurah", "Yang Maha Mengasihani",
			"Yang Menguasai Pemerintahan", "Yang Maha Suci", "Yang Maha Sejahtera",
			"Yang Maha Melimpahkan Keamanan", "Yang Maha Pengawal dan Pemelihara",
			"Yang Maha Berkuasa", "Yang Maha Kuat", "Yang Maha Megah", "Yang Maha Pencipta",
			"Yang Maha Menjadikan", "Yang Maha Pembentuk Rupa", "Yang Maha Pengampun",
			"Yang Maha Perkasa", "Yang Maha Pemberi", "Yang Maha Pemberi Rezeki",
			"Yang Maha Pembuka", "Yang Maha Mengetahui", "Yang Maha Menyempitkan",
			"Yang Maha Meluaskan", "Yang Maha Merendahkan", "Yang Maha Meninggikan",
			"Yang Maha Memuliakan", "Yang Maha Menghinakan", "Yang Maha Mendengar",
			"Yang Maha Melihat", "Yang Maha Mengadili", "Yang Maha Adil", "Yang Maha Halus",
			"Yang Maha Mendalam Pengetahuan-Nya", "Yang Maha Penyantun", "Yang Maha Agung",
			"Yang Maha Pengampun Dosa", "Yang Maha Pembalas Jasa", "Yang Maha Tinggi",
			"Yang Maha Besar", "Yang Maha Pemelihara", "Yang Maha Memberi Kecukupan",
			"Yang Maha Penghitung", "Yang Maha Luhur", "Yang Maha Pemurah lagi Mulia",
			"Yang Maha Mengawasi", "Yang Maha Memperkenankan Doa", "Yang Maha Luas",
			"Yang Maha Bijaksana", "Yang Maha Penyayang", "Yang Maha Mulia",
			"Yang Maha Membangkitkan", "Yang Maha Menyaksikan", "Yang Maha Benar",
			"Yang Maha Mentadbir Urusan", "Yang Maha Kuat lagi Gagah", "Yang Maha Teguh",
			"Yang Maha Melindungi", "Yang Maha Terpuji", "Yang Maha Menghitung",
			"Yang Maha Memulakan", "Yang Maha Mengembalikan", "Yang Maha Menghidupkan",
			"Yang Maha Mematikan", "Yang Maha Hidup", "Yang Maha Berdiri Sendiri",
			"Yang Maha Menemui", "Yang Maha Agung Kemuliaan-Nya", "Yang Maha Esa",
			"Yang Maha Tunggal", "Yang Menjadi Tumpuan", "Yang Maha Berupaya",
			"Yang Maha Berkuasa Penuh", "Yang Maha Mendahulukan", "Yang Maha Mengakhirkan",
			"Yang Maha Awal", "Yang Maha Akhir", "Yang Maha Nyata", "Yang Maha Tersembunyi",
			"Yang Maha Menguasai", "Yang Maha Suci dari Sifat Makhluk",
			"Yang Maha Melimpah Kebajikan", "Yang Maha Penerima Taubat", "Yang Maha Pembalas",
			"Yang Maha Pemaaf", "Yang Maha Belas Kasihan", "Pemilik Kerajaan",
			"Yang Mempunyai Kebesaran dan Kemuliaan", "Yang Maha Saksama", "Yang Maha Pengumpul",
			"Yang Maha Kaya", "Yang Maha Mengkayakan", "Yang Maha Menghalang",
			"Yang Maha Mendatangkan Mudarat", "Yang Maha Memberi Manfaat", "Yang Maha Bercahaya",
			"Yang Maha Pemberi Petunjuk", "Yang Maha Mencipta Tanpa Contoh", "Yang Maha Kekal",
			"Yang Maha Mewarisi", "Yang Maha Memimpin", "Yang Maha Sabar" };

	/**
	 * Only the reference is assigned, so this is the same array that fills the list rows.
	 */
	public static String[] string_name = MainActivity1.string_name;

	/**
	 * Both fields point at MainActivity1's arrays, and name99 is never read in this class.
	 */
	public static int[] name_images_mlay = MainActivity1.name_images, name99 = MainActivity1.name99;

	/**
	 * mal_counter is shared with MainActivity1, and the other two arrays belong to this class: 99
	 * null slots until the static block below fills them.
	 */
	public static String[] mal_counter = MainActivity1.counter, mal_description = new String[99],
			mal_benefet = new String[99];

	static {
		// Every one of the 99 names gets the same benefit line.
		Arrays.fill(mal_benefet, "Berdoalah kepada Allah dengan menyebut nama ini (Surah Al-A'raf 180).");
		for (int i = 0; i < 99; i++) {
			// Numbering is one-based, so index 0 reads "Nama ke-1 …" and index 98 reads "Nama
			// ke-99 …".
			mal_description[i] = "Nama ke-" + (i + 1) + " daripada 99 Asmaul Husna.";
		}
	}

	/**
	 * Null until onCreate assigns it.
	 */
	ListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViewById, or the lookup finds nothing.
		setContentView(R.layout.names_list);

		list = (ListView) findViewById(R.id.names_list);
		// Row i shows string_name[i] with name_images_mlay[i], and both come from MainActivity1.
		list.setAdapter(new Mayle_Adapter(this, string_name, name_images_mlay));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(Malaysheya_Class.this, Single_Item_mlyashe.class);
				// The zero-based row position is the index into every parallel array, and the
				// extra keys differ from MainActivity1's "position" and "flag".
				i.putExtra("position3", position);
				// The whole int array goes into the Intent, not the picture of one row.
				i.putExtra("flag3", name_images_mlay);
				startActivity(i);
			}
		});
	}
}
