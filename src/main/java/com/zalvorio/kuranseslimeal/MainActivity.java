/*
 * Shows a list of titles and streams the track at the chosen index through one shared MediaPlayer,
 * with play/pause, previous and next buttons and a seek bar. A long press on a row can instead
 * queue the same link with the system DownloadManager. global_pos is the shared cursor:
 * onItemClick sets it, the geri and ileri buttons step it and then reuse onItemClick, and the play
 * button reads it. The seek bar shows progress as a percentage of mediaFileLengthInMilliseconds
 * and is refreshed each second by a Handler while audio plays. onCreate must call initView before
 * it touches the buttons, and the activity also hosts an ad banner and a confirm-before-exit
 * dialog on Back.
 */
package com.zalvorio.kuranseslimeal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener,
		AdapterView.OnItemClickListener {

	ListView listView;
	/**
	 * One RowItem per descriptions entry, added in array order, so a row's position is also its
	 * index into descriptions and linkler.
	 */
	List<RowItem> rowItems;
	CustomListViewAdapter adapter;
	public ImageButton buttonPlayPause;
	public ImageButton buttonIleri;
	public ImageButton buttonGeri;
	/**
	 * Holds the id returned by the most recent DownloadManager.enqueue call; each new download
	 * overwrites it.
	 */
	private long enqueue;
	/**
	 * Assigned only when a download is started from the long-press dialog; the receiver registered
	 * by dosyaindir queries through it when a completion broadcast arrives.
	 */
	private DownloadManager dm;
	/**
	 * Index of the current track into linkler and descriptions, kept between 0 and linkler.length
	 * - 1 by the bound checks in onClick and by list positions.
	 */
	int global_pos = 0;

	private int mediaFileLengthInMilliseconds; // this value contains the song
												// duration in milliseconds.
												// Look at
												// getDuration() method in
												// MediaPlayer class

	private final Handler handler = new Handler();

	TextView selectedFile;
	private SeekBar seekBarProgress;
	private MediaPlayer mediaPlayer;

	/**
	 * One stream address per list row, used both as the MediaPlayer data source and as the
	 * DownloadManager request; entry i must match descriptions[i], and its length bounds
	 * global_pos and the next button.
	 */
	public static final String[] linkler = {
			"http://meal-audio.example/mealsesler/001fatiha_64kb.ogg",
			"http://meal-audio.example/mealsesler/002bakara_64kb.ogg",
			"http://meal-audio.example/mealsesler/003aliimran_64kb.ogg",
			"http://meal-audio.example/mealsesler/004nisa_64kb.ogg",
			"http://meal-audio.example/mealsesler/005maide_64kb.ogg",
			"http://meal-audio.example/mealsesler/006enam_64kb.ogg",
			"http://meal-audio.example/mealsesler/007araf_64kb.ogg",
			"http://meal-audio.example/mealsesler/008enfal_64kb.ogg",
			"http://meal-audio.example/mealsesler/009tevbe_64kb.ogg",
			"http://meal-audio.example/mealsesler/010yunus_64kb.ogg",
			"http://meal-audio.example/mealsesler/011hud_64kb.ogg",
			"http://meal-audio.example/mealsesler/012yusuf_64kb.ogg",
			"http://meal-audio.example/mealsesler/013rad_64kb.ogg",
			"http://meal-audio.example/mealsesler/014ibrahim_64kb.ogg",
			"http://meal-audio.example/mealsesler/015hicr_64kb.ogg",
			"http://meal-audio.example/mealsesler/016nahl_64kb.ogg",
			"http://meal-audio.example/mealsesler/017isra_64kb.ogg",
			"http://meal-audio.example/mealsesler/018kehf_64kb.ogg",
			"http://meal-audio.example/mealsesler/019meryem_64kb.ogg",
			"http://meal-audio.example/mealsesler/020taha_64kb.ogg",
			"http://meal-audio.example/mealsesler/021enbiya_64kb.ogg",
			"http://meal-audio.example/mealsesler/022hac_64kb.ogg",
			"http://meal-audio.example/mealsesler/023muminun_64kb.ogg",
			"http://meal-audio.example/mealsesler/024nur_64kb.ogg",
			"http://meal-audio.example/mealsesler/025furkan_64kb.ogg",
			"http://meal-audio.example/mealsesler/026suara_64kb.ogg",
			"http://meal-audio.example/mealsesler/027neml_64kb.ogg",
			"http://meal-audio.example/mealsesler/028kasas_64kb.ogg",
			"http://meal-audio.example/mealsesler/029ankebut_64kb.ogg",
			"http://meal-audio.example/mealsesler/030rum_64kb.ogg",
			"http://meal-audio.example/mealsesler/031lokman_64kb.ogg",
			"http://meal-audio.example/mealsesler/032secde_64kb.ogg",
			"http://meal-audio.example/mealsesler/033ahzab_64kb.ogg",
			"http://meal-audio.example/mealsesler/034sebe_64kb.ogg",
			"http://meal-audio.example/mealsesler/035fatir_64kb.ogg",
			"http://meal-audio.example/mealsesler/036yasin_64kb.ogg",
			"http://meal-audio.example/mealsesler/037saffat_64kb.ogg",
			"http://meal-audio.example/mealsesler/038sad_64kb.ogg",
			"http://meal-audio.example/mealsesler/039zumer_64kb.ogg",
			"http://meal-audio.example/mealsesler/040mumin_64kb.ogg",
			"http://meal-audio.example/mealsesler/041fussilet_64kb.ogg",
			"http://meal-audio.example/mealsesler/042sura_64kb.ogg",
			"http://meal-audio.example/mealsesler/043zuhruf_64kb.ogg",
			"http://meal-audio.example/mealsesler/044duhan_64kb.ogg",
			"http://meal-audio.example/mealsesler/045casiye_64kb.ogg",
			"http://meal-audio.example/mealsesler/046ahkaf_64kb.ogg",
			"http://meal-audio.example/mealsesler/047muhammed_64kb.ogg",
			"http://meal-audio.example/mealsesler/048fetih_64kb.ogg",
			"http://meal-audio.example/mealsesler/049hucurat_64kb.ogg",
			"http://meal-audio.example/mealsesler/050kaf_64kb.ogg",
			"http://meal-audio.example/mealsesler/051zariyat_64kb.ogg",
			"http://meal-audio.example/mealsesler/052tur_64kb.ogg",
			"http://meal-audio.example/mealsesler/053necm_64kb.ogg",
			"http://meal-audio.example/mealsesler/054kamer_64kb.ogg",
			"http://meal-audio.example/mealsesler/055rahman_64kb.ogg",
			"http://meal-audio.example/mealsesler/056vakia_64kb.ogg",
			"http://meal-audio.example/mealsesler/057hadid_64kb.ogg",
			"http://meal-audio.example/mealsesler/058mucadele_64kb.ogg",
			"http://meal-audio.example/mealsesler/059hasr_64kb.ogg",
			"http://meal-audio.example/mealsesler/060mumtehine_64kb.ogg",
			"http://meal-audio.example/mealsesler/061saf_64kb.ogg",
			"http://meal-audio.example/mealsesler/062cuma_64kb.ogg",
			"http://meal-audio.example/mealsesler/063munafikun_64kb.ogg",
			"http://meal-audio.example/mealsesler/064tegabun_64kb.ogg",
			"http://meal-audio.example/mealsesler/065talak_64kb.ogg",
			"http://meal-audio.example/mealsesler/066tahrim_64kb.ogg",
			"http://meal-audio.example/mealsesler/067mulk_64kb.ogg",
			"http://meal-audio.example/mealsesler/068kalem_64kb.ogg",
			"http://meal-audio.example/mealsesler/069hakka_64kb.ogg",
			"http://meal-audio.example/mealsesler/070mearic_64kb.ogg",
			"http://meal-audio.example/mealsesler/071nuh_64kb.ogg",
			"http://meal-audio.example/mealsesler/072cin_64kb.ogg",
			"http://meal-audio.example/mealsesler/073muzzemmil_64kb.ogg",
			"http://meal-audio.example/mealsesler/074muddessir_64kb.ogg",
			"http://meal-audio.example/mealsesler/075kiyamet_64kb.ogg",
			"http://meal-audio.example/mealsesler/076insan_64kb.ogg",
			"http://meal-audio.example/mealsesler/077murselat_64kb.ogg",
			"http://meal-audio.example/mealsesler/078nebe_64kb.ogg",
			"http://meal-audio.example/mealsesler/079naziat_64kb.ogg",
			"http://meal-audio.example/mealsesler/080abese_64kb.ogg",
			"http://meal-audio.example/mealsesler/081tekvir_64kb.ogg",
			"http://meal-audio.example/mealsesler/082infitar_64kb.ogg",
			"http://meal-audio.example/mealsesler/083mutaffifin_64kb.ogg",
			"http://meal-audio.example/mealsesler/084insikak_64kb.ogg",
			"http://meal-audio.example/mealsesler/085buruc_64kb.ogg",
			"http://meal-audio.example/mealsesler/086tarik_64kb.ogg",
			"http://meal-audio.example/mealsesler/087ala_64kb.ogg",
			"http://meal-audio.example/mealsesler/088gasiye_64kb.ogg",
			"http://meal-audio.example/mealsesler/089fecr_64kb.ogg",
			"http://meal-audio.example/mealsesler/090beled_64kb.ogg",
			"http://meal-audio.example/mealsesler/091sems_64kb.ogg",
			"http://meal-audio.example/mealsesler/092leyl_64kb.ogg",
			"http://meal-audio.example/mealsesler/093duha_64kb.ogg",
			"http://meal-audio.example/mealsesler/094insirah_64kb.ogg",
			"http://meal-audio.example/mealsesler/095tin_64kb.ogg",
			"http://meal-audio.example/mealsesler/096alak_64kb.ogg",
			"http://meal-audio.example/mealsesler/097kadr_64kb.ogg",
			"http://meal-audio.example/mealsesler/098beyyine_64kb.ogg",
			"http://meal-audio.example/mealsesler/099zilzal_64kb.ogg",
			"http://meal-audio.example/mealsesler/100adiyat_64kb.ogg",
			"http://meal-audio.example/mealsesler/101karia_64kb.ogg",
			"http://meal-audio.example/mealsesler/102tekasur_64kb.ogg",
			"http://meal-audio.example/mealsesler/103asr_64kb.ogg",
			"http://meal-audio.example/mealsesler/104humeze_64kb.ogg",
			"http://meal-audio.example/mealsesler/105fil_64kb.ogg",
			"http://meal-audio.example/mealsesler/106kureys_64kb.ogg",
			"http://meal-audio.example/mealsesler/107maun_64kb.ogg",
			"http://meal-audio.example/mealsesler/108kevser_64kb.ogg",
			"http://meal-audio.example/mealsesler/109kafirun_64kb.ogg",
			"http://meal-audio.example/mealsesler/110nasr_64kb.ogg",
			"http://meal-audio.example/mealsesler/111tebbet_64kb.ogg",
			"http://meal-audio.example/mealsesler/112ihlas_64kb.ogg",
			"http://meal-audio.example/mealsesler/113felak_64kb.ogg",
			"http://meal-audio.example/mealsesler/114nas_64kb.ogg" };

	/**
	 * Opens the system downloads screen when pressed.
	 */
	public ImageButton goster_btn;

	/**
	 * Row titles, also shown in selectedFile; the list is built from this array, so its length
	 * sets the number of rows, and each entry must sit at the same index as its link.
	 */
	public static final String[] descriptions = { " FÂTİHA SÛRESİ",
			" BAKARA SÛRESİ", " ÂL-İ İMRÂN SÛRESİ", " NİSÂ SÛRESİ",
			" MÂİDE SÛRESİ", " EN'ÂM SÛRESİ", " A'RÂF SÛRESİ",
			" ENFÂL SÛRESİ", " TEVBE SÛRESİ", " YÛNUS SÛRESİ",
			" HÛD SÛRESİ", " YÛSUF SÛRESİ", " RA'D SÛRESİ",
			" İBRAHİM SÛRESİ", " HİCR SÛRESİ", " NAHL SÛRESİ",
			" İSRÂ SÛRESİ", " KEHF SÛRESİ", " MERYEM SÛRESİ",
			" TÂ-HÂ SÛRESİ", " ENBİYÂ SÛRESİ", " HAC SÛRESİ",
			" MÜ'MİNÛN SÛRESİ", " NÛR SÛRESİ", " FURKÂN SÛRESİ",
			" ŞU'ARÂ SÛRESİ", " NEML SÛRESİ", " KASAS SÛRESİ",
			" ANKEBÛT SÛRESİ", " RÛM SÛRESİ", " LOKMAN SÛRESİ",
			" SECDE SÛRESİ", " AHZÂB SÛRESİ", " SEBE' SÛRESİ",
			" FÂTIR SÛRESİ", " YÂSÎN SÛRESİ", " SÂFFÂT SÛRESİ",
			" SÂD SÛRESİ", " ZÜMER SÛRESİ", " MÜ'MİN SÛRESİ",
			" FUSSİLET SÛRESİ", " ŞÛRÂ SÛRESİ", " ZUHRUF SÛRESİ",
			" DUHÂN SÛRESİ", " CÂSİYE SÛRESİ", " AHKÂF SÛRESİ",
			" MUHAMMED SÛRESİ", " FETİH SÛRESİ", " HUCURÂT SÛRESİ",
			" KÂF SÛRESİ", " ZÂRİYÂT SÛRESİ", " TÛR SÛRESİ",
			" NECM SÛRESİ", " KAMER SÛRESİ", " RAHMÂN SÛRESİ",
			" VÂKI'A SÛRESİ", " HADÎD SÛRESİ", " MÜCÂDELE SÛRESİ",
			" HAŞR SÛRESİ", " MÜMTEHİNE SÛRESİ", " SAFF SÛRESİ",
			" CUM'A SÛRESİ", " MÜNÂFİKÛN SÛRESİ", " TEĞÂBUN SÛRESİ",
			" TALÂK SÛRESİ", " TAHRÎM SÛRESİ", " MÜLK SÛRESİ",
			" KALEM SÛRESİ", " HÂKKA SÛRESİ", " ME'ÂRİC SÛRESİ",
			" NÛH SÛRESİ", " CİN SÛRESİ", " MÜZZEMMİL SÛRESİ",
			" MÜDDESİR SÛRESİ", " KIYÂME SÛRESİ", " İNSAN SÛRESİ",
			" MÜRSELÂT SÛRESİ", " NEBE' SÛRESİ", " NÂZİ'ÂT SÛRESİ",
			" ABESE SÛRESİ", " TEKVÎR SÛRESİ", " İNFİTÂR SÛRESİ",
			" MUTAFFİFÎN SÛRESİ", " İNŞİKÂK SÛRESİ", " BÛRÛC SÛRESİ",
			" TÂRIK SÛRESİ", " A'LÂ SÛRESİ", " ĞÂŞİYE SÛRESİ",
			" FECR SÛRESİ", " BELED SÛRESİ", " ŞEMS SÛRESİ",
			" LEYL SÛRESİ", " DUHÂ SÛRESİ", " İNŞİRÂH SÛRESİ",
			" TÎN SÛRESİ", " ALÂK SÛRESİ", " KADR SÛRESİ",
			" BEYYİNE SÛRESİ", " ZİLZÂL SÛRESİ", " ÂDİYÂT SÛRESİ",
			" KÂRİ'A SÛRESİ", " TEKÂSÜR SÛRESİ", " ASR SÛRESİ",
			" HÜMEZE SÛRESİ", " FÎL SÛRESİ", " KUREYŞ SÛRESİ",
			" MÂ'ÛN SÛRESİ", " KEVSER SÛRESİ", " KÂFİRÛN SÛRESİ",
			" NASR SÛRESİ", " TEBBET SÛRESİ", " İHLÂS SÛRESİ",
			" FELÂK SÛRESİ", " NÂS SÛRESİ" };

	/**
	 * Built in code in onCreate and then paused and resumed along with the activity.
	 */
	private AdView adView;

	/**
	 * Builds the screen, fills the list, wires every listener and loads the banner; nothing is
	 * loaded into the player until a row or the play button is pressed.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

		// The network check only warns with a toast; setup continues either way, so the list still
		// appears when offline.
		if (NetControl.isNetworkAvailable(MainActivity.this) == false) {
			Toast.makeText(getApplicationContext(),
					"İnternete bağlı değilsiniz.", Toast.LENGTH_LONG)
					.show();
		}

		// initView must run before the lines below that use selectedFile and buttonGeri, which it
		// assigns.
		initView();

		Toast.makeText(
				getApplicationContext(),
				"Meal sesleri internet hızına bağlı olarak yüklenmektedir.",
				Toast.LENGTH_LONG).show();
		Toast.makeText(getApplicationContext(),
				"İndirmek istediğiniz surenin üzerine uzunca basınız.",
				Toast.LENGTH_LONG).show();

		// Shows the first title to match the starting global_pos of 0.
		selectedFile.setText(descriptions[0]);

		goster_btn = findViewById(R.id.goster_btn);

		rowItems = new ArrayList<RowItem>();
		// Builds exactly one row per title, in order, so list positions line up with the array
		// indexes.
		for (int i = 0; i < descriptions.length; i++) {
			RowItem item = new RowItem(descriptions[i]);
			rowItems.add(item);
		}

		listView = findViewById(R.id.parcalist);

		adapter = new CustomListViewAdapter(this, R.layout.listcust, rowItems);
		listView.setAdapter(adapter);

		// Row taps go to onItemClick below, which loads and starts that track.
		listView.setOnItemClickListener(this);

		// global_pos starts at 0, so there is no earlier track to step back to.
		buttonGeri.setEnabled(false);

		// A long press opens a two-choice dialog; returning true marks the press as handled, so
		// the row's click handler does not also fire.
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> av, View v, int pos,
					long id) {
				final CharSequence[] items = { "İndir", "İndirilenler" };

				AlertDialog.Builder builder = new AlertDialog.Builder(
						MainActivity.this);

				builder.setItems(items, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int item) {
						// Choice 0 downloads; the network is checked again here because the
						// connection may have changed since onCreate.
						if (item == 0) {
							if (NetControl
									.isNetworkAvailable(MainActivity.this)) {
								// The completion receiver is registered before the request is
								// enqueued, so even a quick completion is received.
								dosyaindir();
								dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
								// pos is the long-pressed row, so the request uses the link at the
								// same index as the title in the toast below.
								DownloadManager.Request request = new DownloadManager.Request(Uri.parse(linkler[pos]));
								enqueue = dm.enqueue(request);
								Toast.makeText(getApplicationContext(),
										descriptions[pos] + " Meali indiriliyor.",
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(getApplicationContext(),
										"İnternete bağlı değilsiniz.",
										Toast.LENGTH_LONG).show();
							}

						} else if (item == 1) {
							// Choice 1 opens the system list of downloads, the same action
							// goster_btn uses.
							Intent i = new Intent();
							i.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
							startActivity(i);
						}

					}
				});

				AlertDialog alert = builder.create();
				alert.show();
				return true;
			}
		});

 		// Opens the system downloads screen through the same intent as the dialog's second choice.
 		goster_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
				startActivity(i);

			}
		});
		
		// The banner is created in code and added to the reklam container; SMART_BANNER lets the
		// ad size itself to the screen width.
		adView = new AdView(this);
	    adView.setAdSize(AdSize.SMART_BANNER);
	    adView.setAdUnitId("YOUR_AD_UNIT_ID");
	    LinearLayout layout = findViewById(R.id.reklam);
	    layout.addView(adView);
	    // The emulator and one more hashed device id are registered as test devices, so those
	    // devices receive test ads.
	    AdRequest adRequest = new AdRequest.Builder()
         .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)       // All emulators
          .addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
          .build();
	    adView.loadAd(adRequest);

	  }
	
	@Override
	public void onResume() {
	  // Forwards the activity's resume to the banner when it exists.
	  super.onResume();
	  if (adView != null) {
	    adView.resume();
	  }
	}

	@Override
	public void onPause() {
	  // The banner is paused before the activity's own pause runs.
	  if (adView != null) {
	    adView.pause();
	  }
	  super.onPause();
	}

	/**
	 * Registers a new receiver for download-complete broadcasts on each call; for each broadcast
	 * it looks the id up in dm and, when the download succeeded, shows the local file URI in
	 * imageView1.
	 */
	protected void dosyaindir() {
		

		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

				String action = intent.getAction();
				if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
					// A missing extra falls back to 0, and the query below then filters on that
					// id.
					long downloadId = intent
							.getLongExtra(
									DownloadManager.EXTRA_DOWNLOAD_ID, 0);
					DownloadManager.Query query = new DownloadManager.Query();
					query.setFilterById(downloadId);
					Cursor c = dm.query(query);
					// moveToFirst is false when no row matches the id; nothing is shown then, but
					// the cursor is still closed below.
					if (c.moveToFirst()) {
						int columnIndex = c
								.getColumnIndex(DownloadManager.COLUMN_STATUS);
						if (DownloadManager.STATUS_SUCCESSFUL == c
								.getInt(columnIndex)) {

							// The downloaded file's local URI is handed to imageView1 as its image
							// source.
							ImageView view = findViewById(R.id.imageView1);
							String uriString = c
									.getString(c
											.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
							view.setImageURI(Uri.parse(uriString));
						}
					}
					// Closed whether or not a row was found or the download succeeded.
					c.close();
				}

			}
		};
		registerReceiver(receiver, new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}

	/**
	 * Looks up the controls, makes this activity their click and touch listener, and creates the
	 * single MediaPlayer that every other method uses, with buffering and completion callbacks
	 * routed to this class.
	 */
	private void initView() {

		buttonPlayPause = findViewById(R.id.play);
		buttonPlayPause.setOnClickListener(this);
		
		buttonIleri = findViewById(R.id.ileribtn);
		buttonIleri.setOnClickListener(this);
		
		buttonGeri = findViewById(R.id.geribtn);
		buttonGeri.setOnClickListener(this);

		selectedFile = findViewById(R.id.selectedfile);

		seekBarProgress = findViewById(R.id.seekbar);
		// SeekBar clamps values above its max, so a computed 100 at the end of a track shows as
		// full.
		seekBarProgress.setMax(99); // It means 100% .0-99
		// A touch listener rather than a change listener: onTouch reads the bar's progress on each
		// touch event.
		seekBarProgress.setOnTouchListener(this);

		// The player starts idle; the first data source is set by onItemClick or by the play
		// button.
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnCompletionListener(this);
	}

	/**
	 * Method which updates the SeekBar primary progress by current song playing
	 * position
	 */
	private void primarySeekBarProgressUpdater() {
		// The float cast keeps the division from truncating to 0; for example 30000 ms played of
		// 120000 ms gives 0.25, shown as 25.
		seekBarProgress.setProgress((int) (((float) mediaPlayer
				.getCurrentPosition() / mediaFileLengthInMilliseconds) * 100)); // This
																				// math
		// construction give a percentage of "was playing"/"song length"
		if (mediaPlayer.isPlaying()) {
			// Reposts itself every second only while playing, so the chain ends on pause or
			// completion and is restarted by the next call from cal or the play branch.
			Runnable notification = new Runnable() {
				public void run() {
					primarySeekBarProgressUpdater();
				}
			};
			handler.postDelayed(notification, 1000);
		}
	}

	@Override
	public void onClick(View v) {

		// Loads linkler[global_pos] and prepares it, then toggles between start and pause.
		if (v.getId() == R.id.play) {

			try {
				// setDataSource is only allowed in the idle state; on a player already loaded by
				// onItemClick it throws IllegalStateException, which the generic catch logs, and
				// the toggle below then runs on the track already loaded.
				mediaPlayer
						.setDataSource(linkler[global_pos]); // setup song URL to
																	// mediaplayer
																	// data
																	// source
				mediaPlayer.prepare(); // you must call this method after
										// setup the datasource in
										// setDataSource method. After calling
										// prepare() the instance of
										// MediaPlayer starts load data from
										// URL to internal buffer.
			} catch (IOException e) {
				// The link could not be loaded: the player goes back to idle, so that the next
				// press loads it again, and nothing is started.
				e.printStackTrace();
				mediaPlayer.reset();
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}

			// When not playing, resets the bar, reads the duration, starts and shows the pause
			// icon; otherwise pauses and shows the play icon.
			if (!mediaPlayer.isPlaying()) {
				seekBarProgress.setProgress(0);

				// Read after prepare and before start, so later progress and seek maths divide by
				// this value.
				mediaFileLengthInMilliseconds = mediaPlayer.getDuration(); // gets
																			// the
																			// song
																			// length
																			// in
																			// milliseconds
																			// from
																			// URL
				mediaPlayer.start();
				buttonPlayPause
						.setImageResource(android.R.drawable.ic_media_pause);
			} else {
				mediaPlayer.pause();
				buttonPlayPause
						.setImageResource(android.R.drawable.ic_media_play);
			}

			// Starts the once-a-second update chain, or makes one update if playback was just
			// paused.
			primarySeekBarProgressUpdater();
		}
		// Steps back only when global_pos is above 0, so the index never goes negative.
		if (v.getId() == R.id.geribtn
				&&(global_pos!= 0))
 		{
			global_pos--;
			
			// After a step back there is always a later track, so next is enabled as well.
			buttonGeri.setEnabled(true);
			buttonIleri.setEnabled(true);
			
			// Parent and view may be null here because onItemClick only reads position; it resets
			// the player, loads linkler[global_pos] and calls cal(), which starts it.
			onItemClick(null, null, global_pos, 0);
			try {
				mediaPlayer.prepare();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Reaching the first track disables geri again.
			if (global_pos == 0){
				
				buttonGeri.setEnabled(false);
			}
		}
		if (v.getId() == R.id.ileribtn){
			// Steps forward only below the last index, so global_pos never passes linkler.length -
			// 1.
			if (global_pos != linkler.length - 1) {
				global_pos++;
				
				buttonIleri.setEnabled(true);
				buttonGeri.setEnabled(true);
				
				onItemClick(null, null, global_pos, 0);
				try {
					mediaPlayer.prepare();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Checked even when no step was taken, so the button stays disabled when pressed at
			// the last track.
			if (global_pos == linkler.length - 1){
				
				buttonIleri.setEnabled(false);
			}
			
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Seeks only while audio plays; for example with a 200000 ms track each percent is 2000
		// ms, so progress 50 seeks to 100000 ms, and the integer division first drops up to 99 ms
		// per step.
		if (v.getId() == R.id.seekbar) {
			/** Seekbar onTouch event handler. Method which seeks MediaPlayer to seekBar primary progress position */
			if (mediaPlayer.isPlaying()) {
				SeekBar sb = (SeekBar) v;
				int playPositionInMilliseconds = (mediaFileLengthInMilliseconds / 100) * sb.getProgress();
				mediaPlayer.seekTo(playPositionInMilliseconds);
			}
		}
		// Returning false lets the SeekBar handle the touch too, so its thumb still moves.
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		/** MediaPlayer onCompletion event handler. Method which calls then song playing is complete*/
		buttonPlayPause.setImageResource(android.R.drawable.ic_media_play);
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		/** Method which updates the SeekBar secondary progress by current song loading from URL position*/
		seekBarProgress.setSecondaryProgress(percent);
	}

	/**
	 * Called by the list and by the geri and ileri branches with null parent and view; it sets
	 * global_pos, fixes both navigation buttons, then loads, prepares and starts that track.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		global_pos = position;

		// The first two checks enable the buttons away from the ends and the last two disable them
		// at the ends, so with a single-item list both would end up disabled.
		if (global_pos != 0) {
			buttonGeri.setEnabled(true);
		}
		if (global_pos != linkler.length - 1) {
			buttonIleri.setEnabled(true);
		}
		if (global_pos == 0) {
		buttonGeri.setEnabled(false);
		}
		if (global_pos == linkler.length - 1) {
		buttonIleri.setEnabled(false);
		}
	
		try {
			// reset returns the player to idle from any state, which makes the setDataSource call
			// below legal.
			mediaPlayer.reset();

			buttonPlayPause
					.setImageResource(android.R.drawable.ic_media_play);
			// position equals global_pos here, so the title and the link come from the same index.
			selectedFile.setText(descriptions[position]);
			mediaPlayer
					.setDataSource(linkler[global_pos]);
			// prepare blocks the calling thread, here the UI thread, until the stream is ready to
			// play.
			mediaPlayer.prepare(); // you must call this method after
									// setup the datasource in
									// setDataSource method. After calling
									// prepare() the instance of
									// MediaPlayer starts load data from
									// URL to internal buffer.

			cal();

		} catch (Exception e) {
			// A link that fails to load leaves the player idle, so that the play button can
			// load it again.
			e.printStackTrace();
			mediaPlayer.reset();
		}

	}
	 /**
	  * The same start/pause toggle as the play branch, without loading anything; onItemClick calls
	  * it right after a fresh prepare, when the player is not playing, so there it always starts
	  * playback.
	  */
	 protected void cal() {
		 
		 if (!mediaPlayer.isPlaying()) {
			seekBarProgress.setProgress(0);

			mediaFileLengthInMilliseconds = mediaPlayer.getDuration(); // gets
																		// the
																		// song
																		// length
																		// in
																		// milliseconds
																		// from
																		// URL
			mediaPlayer.start();
			buttonPlayPause
					.setImageResource(android.R.drawable.ic_media_pause);
		} else {
			mediaPlayer.pause();
			buttonPlayPause
					.setImageResource(android.R.drawable.ic_media_play);
		}

		primarySeekBarProgressUpdater();

		
	}

	/**
	 * Back shows a confirm dialog and returns true, so the default Back handling does not run;
	 * every other key keeps the default behaviour.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {

        boolean dondur = true;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
       
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
           
                    builder.setIcon(R.mipmap.ic_launcher);
                    builder.setTitle("Kur`an-ı Kerim Surelerinin Sesli Mealleri");
                    // setCancelable(false) keeps a tap outside or another Back press from
                    // dismissing the dialog, so only one of the two buttons closes it.
                    builder.setMessage("Uygulamadan çıkmak istediğinize emin misiniz?")
                            .setCancelable(false)
                            .setPositiveButton("Evet",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog, int id) {
                                            // Evet ends the whole process through System.exit
                                            // rather than finishing the activity.
                                            System.exit(0);
                                            mediaPlayer.stop();
                                        }
                                    })

                            .setNegativeButton("Hayır",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                int id) {
                                            // Hayır closes the dialog and the activity keeps
                                            // running.
                                            dialog.cancel();
                                        }
                                    });

                    AlertDialog alert = builder.create();
                    alert.show();
                    return dondur;

        } else {
            
            // Non-Back keys are passed to the superclass, and its result is returned unchanged.
            dondur = super.onKeyDown(keyCode, event);

        }

        return dondur;
    }

}
