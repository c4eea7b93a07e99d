/*
 * A list screen of the 99 names. It reuses MainActivity1's arrays for names, images, clips and
 * counters, and adds its own Indonesian meanings, descriptions and benefit texts as static arrays.
 * Those arrays are filled when the class is initialised, before any screen is shown, so other
 * classes find them complete. Tapping a row opens Single_Item_indeo with the tapped index and the
 * image array.
 */
package com.fenmezo.indeo.name99.description;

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
 * Indonesian list of the 99 names. Its static arrays are read by Indeio_PagerAdapter and
 * Single_Item_indeo; names, images, clips and counters are MainActivity1's.
 */
public class Indeio_Class extends AppCompatActivity {

    /**
     * 99 meanings in list order; entry i must match name i + 1 in MainActivity1.string_name.
     */
    public static String[] indiocmeaning = {"Yang Maha Pengasih", "Yang Maha Penyayang",
            "Yang Maha Merajai", "Yang Maha Suci", "Yang Maha Memberi Kesejahteraan",
            "Yang Maha Memberi Keamanan", "Yang Maha Pemelihara", "Yang Maha Perkasa",
            "Yang Memiliki Mutlak Kegagahan", "Yang Maha Megah", "Yang Maha Pencipta",
            "Yang Maha Melepaskan", "Yang Maha Membentuk Rupa", "Yang Maha Pengampun",
            "Yang Maha Menundukkan", "Yang Maha Pemberi Karunia", "Yang Maha Pemberi Rezeki",
            "Yang Maha Pembuka Rahmat", "Yang Maha Mengetahui", "Yang Maha Menyempitkan",
            "Yang Maha Melapangkan", "Yang Maha Merendahkan", "Yang Maha Meninggikan",
            "Yang Maha Memuliakan", "Yang Maha Menghinakan", "Yang Maha Mendengar",
            "Yang Maha Melihat", "Yang Maha Menetapkan", "Yang Maha Adil", "Yang Maha Lembut",
            "Yang Maha Mengenal", "Yang Maha Penyantun", "Yang Maha Agung",
            "Yang Maha Pengampun Dosa", "Yang Maha Pembalas Budi", "Yang Maha Tinggi",
            "Yang Maha Besar", "Yang Maha Memelihara", "Yang Maha Pemberi Kecukupan",
            "Yang Maha Membuat Perhitungan", "Yang Maha Luhur", "Yang Maha Pemurah",
            "Yang Maha Mengawasi", "Yang Maha Mengabulkan", "Yang Maha Luas",
            "Yang Maha Bijaksana", "Yang Maha Mengasihi", "Yang Maha Mulia",
            "Yang Maha Membangkitkan", "Yang Maha Menyaksikan", "Yang Maha Benar",
            "Yang Maha Memelihara Penyerahan", "Yang Maha Kuat", "Yang Maha Kokoh",
            "Yang Maha Melindungi", "Yang Maha Terpuji", "Yang Maha Menghitung",
            "Yang Maha Memulai", "Yang Maha Mengembalikan Kehidupan", "Yang Maha Menghidupkan",
            "Yang Maha Mematikan", "Yang Maha Hidup", "Yang Maha Mandiri", "Yang Maha Penemu",
            "Yang Maha Agung Kemuliaan-Nya", "Yang Maha Tunggal", "Yang Maha Esa",
            "Yang Maha Dibutuhkan", "Yang Maha Kuasa", "Yang Maha Berkuasa",
            "Yang Maha Mendahulukan", "Yang Maha Mengakhirkan", "Yang Maha Awal",
            "Yang Maha Akhir", "Yang Maha Nyata", "Yang Maha Ghaib", "Yang Maha Memerintah",
            "Yang Maha Tinggi Derajat-Nya", "Yang Maha Penderma", "Yang Maha Penerima Tobat",
            "Yang Maha Pemberi Balasan", "Yang Maha Pemaaf", "Yang Maha Pengasuh",
            "Yang Maha Penguasa Kerajaan", "Yang Maha Pemilik Kebesaran dan Kemuliaan",
            "Yang Maha Pemberi Keadilan", "Yang Maha Mengumpulkan", "Yang Maha Kaya",
            "Yang Maha Pemberi Kekayaan", "Yang Maha Mencegah", "Yang Maha Penimpa Kemudaratan",
            "Yang Maha Memberi Manfaat", "Yang Maha Bercahaya", "Yang Maha Pemberi Petunjuk",
            "Yang Maha Pencipta Tiada Bandingan", "Yang Maha Kekal", "Yang Maha Pewaris",
            "Yang Maha Pandai", "Yang Maha Sabar"};

    /**
     * The same array object as MainActivity1's, not a copy, so a change to either shows in both.
     * Reading it here also initialises MainActivity1's statics.
     */
    public static String[] string_name = MainActivity1.string_name;

    /**
     * Both fields share MainActivity1's arrays rather than copying them.
     */
    public static int[] name_images_indio = MainActivity1.name_images, name99 = MainActivity1.name99;

    /**
     * indio_counter shares MainActivity1.counter; the other two are new 99-slot arrays filled by
     * the static block below.
     */
    public static String[] indio_counter = MainActivity1.counter, indio_description = new String[99],
            indio_benefet = new String[99];

    static {
        // Every benefit entry holds the same sentence.
        Arrays.fill(indio_benefet, "Berdoalah kepada Allah dengan menyebut nama ini (QS Al-A'raf 180).");
        for (int i = 0; i < 99; i++) {
            // For example, i = 0 gives "Nama ke-1 dari 99 Asmaul Husna."
            indio_description[i] = "Nama ke-" + (i + 1) + " dari 99 Asmaul Husna.";
        }
    }

    ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.names_list);

        list = (ListView) findViewById(R.id.names_list);
        // The shared name and image arrays go straight to the adapter without copying.
        list.setAdapter(new Indio_Adapter(this, string_name, name_images_indio));
        // An anonymous listener, so it keeps a reference to this activity.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Indeio_Class.this, Single_Item_indeo.class);
                // The zero-based row index, e.g. the first row sends 0.
                intent.putExtra("position2", position);
                // The whole image array travels with the intent, not just the tapped image.
                intent.putExtra("flag2", name_images_indio);
                startActivity(intent);
            }
        });
    }
}
