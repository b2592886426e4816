/*
 * Shows an equalizer dialog over audio session 0 with up to five band sliders, a circular
 * bass-boost knob, an enable checkbox and a preset spinner. The constructor binds the views and
 * creates the Equalizer and BassBoost effects. It sizes the sliders to the band count, syncs the
 * views through updateUI, and moves the saved preset to the top of the spinner list. Moving a
 * slider maps its progress onto the band level range. Picking a preset finds its row through
 * PresetNames, writes those band levels, resets bass boost and saves the choice to the "mp4"
 * preferences.
 */
package com.dorlavik.mp4player;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.Arrays;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class Equlizer extends AlertDialog
implements SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener,CircularSeekBar.OnCircularSeekBarChangeListener{

	/**
	 * Context the dialog was built with; it is used to inflate the layout, build the spinner
	 * adapter and open the preferences.
	 */
	Context ctx = null;
	View mview = null;

	/**
	 * These fields are static, so every dialog instance shares them. A dialog created later
	 * rebinds them to its own views and to new effects, releasing the earlier ones.
	 */
	static CheckBox enabled = null;
	static CircularSeekBar bass_boost = null;
	static Equalizer equalizer = null;
	static BassBoost bassBoost =null;

	TextView bass_boost_label = null;
	TextView[] slider_labels = new TextView[5];

	/**
	 * Band level bounds in millibels. These defaults hold only until the constructor copies the
	 * equalizer's range, and both slider mappings divide by the difference of the bounds.
	 */
	static int min_level = 0;
	static int max_level = 100;

    /**
     * Each row is filled in by setSpinner_Presets. The row index is the preset's position in
     * PresetNames, the order before the saved preset is moved to the top.
     */
    private static int[][] PresetsValues;
	/**
	 * Number of slider views in the layout; bands beyond this count get no slider.
	 */
	final static int MAX_SLIDERS = 5;

	static SeekBar[] sliders = new SeekBar[MAX_SLIDERS];
	/**
	 * Sliders actually in use, the smaller of the band count and MAX_SLIDERS; every per-band loop
	 * stops here.
	 */
	static int num_sliders = 0;
   
	
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
	
	Button btn_mode;
	ImageButton img_btn_back;

    private String[] Presets={"Normal","HipHop","Rock","Dance","Pop","Latin","Metal","Classical","Flat"};
    /**
     * Copy kept in the starting order, so a picked name can be mapped back to its PresetsValues
     * row after Presets is reordered.
     */
    private final String[] PresetNames=Presets.clone();
  
	  int PRIVATE_MODE = Context.MODE_PRIVATE;  
	/**
	 * Counts ignored selection callbacks; once it reaches 1, every later selection is saved.
	 */
	int selectionCount=0;
private Spinner spinner;
	
	protected Equlizer(Context context) {
		super(context);
		ctx = context;

		mview = LayoutInflater.from(ctx).inflate(R.layout.equalizer, null);
        
        // Fixes the dialog content height at 400 while the width wraps its content.
        TableLayout.LayoutParams params = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, 400);
        mview.setLayoutParams(params);
		setView(mview);

		enabled = (CheckBox) mview.findViewById(R.id.enabled);
		enabled.setOnCheckedChangeListener(this);

		bass_boost = (CircularSeekBar) mview.findViewById(R.id.bass_boost);
		bass_boost.setOnSeekBarChangeListener(this);
		bass_boost_label = (TextView) mview.findViewById(R.id.bass_boost_label);

		sliders[0] = (SeekBar) mview.findViewById(R.id.slider_1);
		slider_labels[0] = (TextView) mview.findViewById(R.id.slider_label_1);

		sliders[1] = (SeekBar) mview.findViewById(R.id.slider_2);
		slider_labels[1] = (TextView) mview.findViewById(R.id.slider_label_2);

		sliders[2] = (SeekBar) mview.findViewById(R.id.slider_3);
		slider_labels[2] = (TextView) mview.findViewById(R.id.slider_label_3);

		sliders[3] = (SeekBar) mview.findViewById(R.id.slider_4);
		slider_labels[3] = (TextView) mview.findViewById(R.id.slider_label_4);

		sliders[4] = (SeekBar) mview.findViewById(R.id.slider_5);
		slider_labels[4] = (TextView) mview.findViewById(R.id.slider_label_5);
		
		
		//spinner
		
		spinner = (Spinner) mview.findViewById(R.id.spinner1);
		spinner.setOnItemSelectedListener(new CustomOnItemSelectedListener());
		
	    
		// The adapter is built over Presets, the same array that the end of the constructor
		// reorders.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(ctx,				
				android.R.layout.simple_spinner_item, Presets);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		

		if (equalizer != null) equalizer.release();
		// Any earlier equalizer was released just above, so only the newest dialog's effect stays
		// attached to session 0.
		equalizer = new Equalizer(0, 0);

		if (equalizer != null) { 
			equalizer.setEnabled(true);
			// Capped because only five slider views exist; a device with eight bands shows just
			// its first five.
			num_sliders = Math.min(equalizer.getNumberOfBands(), MAX_SLIDERS);
			short[] range = equalizer.getBandLevelRange();
			min_level = range[0];
			max_level = range[1];

			for(int i=0; i<num_sliders && i<MAX_SLIDERS; i++) {
				int[] freq_range = equalizer.getBandFreqRange((short) i);
				sliders[i].setOnSeekBarChangeListener(this);
				// The label starts as the band's frequency span, four spaces, then 0;
				// onProgressChanged keeps the text before the first space and replaces the level.
				slider_labels[i].setText(formatBandLabel(freq_range)+"    "+String.valueOf(0));
			}
		}

		// Hides the slider rows left over when the device has fewer than five bands.
		for(int i=num_sliders; i<MAX_SLIDERS; i++) {
			sliders[i].setVisibility(View.GONE);
			slider_labels[i].setVisibility(View.GONE);
		}

		if (bassBoost != null) bassBoost.release();
		bassBoost = new BassBoost(0,0);
		
		if(bassBoost==null) {
			bass_boost.setVisibility(View.GONE);
			bass_boost_label.setVisibility(View.GONE);
		}
        
		// Runs after both effects exist, because updateUI reads their current levels, strength and
		// enabled state.
		updateUI();
		
		
		//using prefs for storing slt spinner value
		prefs = ctx.getSharedPreferences("mp4", PRIVATE_MODE);
        // savedPreset is the row of the preset saved by the listener. It indexes PresetNames.
        int savedPreset=prefs.getInt("slt", -1);//returns -1  when nl
     
        // move the saved preset name to the top of the list
        if (savedPreset!=-1) {
        	// Example: with slt saved as 2, Presets becomes Rock, HipHop, Normal, Dance and so on,
        	// so Rock is shown first, while PresetNames still maps Rock to row 2.
        	Presets[0]=Presets[savedPreset];
        	Presets[savedPreset]="Normal";
        }
	}
	

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// With no equalizer there is nothing to apply, and the label is left unchanged.
		if(equalizer == null) return;

		// map the 0..100 slider progress onto the equalizer level range
		int level = min_level + (max_level - min_level) * progress / 100;

		// Finds the band by comparing slider identity. With a range of -1500 to 1500, progress 70
		// gives -1500 + 3000 * 70 / 100 = 600.
		for(int i=0; i<num_sliders; i++) {
			if(sliders[i] == seekBar) {
				equalizer.setBandLevel((short) i, (short) level);
				// Splitting on spaces keeps the frequency span, which formatBandLabel builds
				// without spaces, and drops the old level.
				String[] parts = slider_labels[i].getText().toString().split(" ");
				slider_labels[i].setText(parts[0]+"    "+String.valueOf(level));
				break;
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) { }

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) { }

	/**
	 * Joins the low and high ends of a band, given in milliHertz; 30000 and 120000 give
	 * "30Hz-120Hz".
	 */
	public String formatBandLabel(int[] band) {
		return milliHzToString(band[0]) + "-" + milliHzToString(band[1]);
	}

	/**
	 * Integer division truncates: 60000 gives 60Hz, 1500000 gives 1kHz, and any value under 1000
	 * gives an empty string.
	 */
	public String milliHzToString(int milliHz) {
		if(milliHz < 1000) return "";
		if(milliHz < 1000000) return (milliHz / 1000) + "Hz";
		return (milliHz / 1000000) + "kHz";

	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)public void updateSliders() {
		int level;
		for(int i=0; i<num_sliders; i++) {
			if(equalizer != null) level = equalizer.getBandLevel((short) i);
			else level = 0;

			// Inverse of the mapping in onProgressChanged, centred on 50. With a range of -1500 to
			// 1500, level 600 gives 600 * 100 / 3000 + 50 = 70.
			int pos = level * 100 / (max_level - min_level) + 50;
			sliders[i].setProgress(pos);
		}
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)public void updateBassBoost() {
		// Without a bass boost effect the knob is reset to 0.
		if(bassBoost != null) bass_boost.setProgress(bassBoost.getRoundedStrength());
		else bass_boost.setProgress(0);
	}

	@Override	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)public void onCheckedChanged(CompoundButton view, boolean isChecked) {
		// Only the shared enable checkbox switches the equalizer; bass boost keeps its own state.
		if(view == enabled) equalizer.setEnabled(isChecked);
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)public void updateUI() {
		updateSliders();
		updateBassBoost();
		// Runs after the sliders are set, so the checkbox ends up showing whether the equalizer is
		// enabled.
		enabled.setChecked(equalizer.getEnabled());
	}

	
 /**
  * Applies row preset of PresetsValues to the bands, turns bass boost off at strength 0, then
  * refreshes every view from the effects; preset must be a row of PresetNames, 0 to 8.
  */
 public void setSpinner_Presets(int preset)
 {    	 
        // One row per entry in PresetNames, in that order. Each row holds five band levels
        // in millibels.
        PresetsValues = new int[][]{
	 {600,200,0,200,600},
	 {1100,600,0,600,1100},
	 {1100,600,-200,600,1100},
	 {1200,0,400,800,200},
	 {-200,400,1000,200,-400},
	 {1200,400,-600,200,1400},
	 {800,200,1500,600,0},
	 {1100,600,-400,800,800},
	 {0,0,0,0,0}
 };
        
    	if(equalizer != null) {
    		for(int i=0; i<num_sliders; i++) {
    			// Uses column i of row preset, so each row must have at least num_sliders entries.
    			equalizer.setBandLevel((short)i, (short)PresetsValues[preset][i]);
    		}
    	}
     
		// Every preset clears bass boost, so updateUI brings the knob back to 0.
		if(bassBoost != null){

			bassBoost.setEnabled(false); 
			bassBoost.setStrength((short)0);

		}
		
		updateUI();
 }
 

@Override
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public void onProgressChanged(
		CircularSeekBar circularSeekBar, int progress, boolean fromUser) {
	// Other circular seek bars are ignored. Progress 0 disables the effect, and any higher value
	// enables it and sets that strength.
	if(circularSeekBar == bass_boost) {
		bassBoost.setEnabled(progress > 0);
		bassBoost.setStrength((short) progress);
		bass_boost_label.setText("Bass  "+String.valueOf(progress));
		
	}
}




/**
 * Spinner listener that applies the chosen preset and saves it.
 */
public class CustomOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
	 
	   
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			
			// The spinner shows Presets, so pos is a place in the possibly reordered list, not a
			// row index.
			String presetName=spinner.getItemAtPosition(pos).toString();
			 // The saved preset was moved to the top, so the row is found by the name picked.
			 pos=Arrays.asList(PresetNames).indexOf(presetName);
			 setSpinner_Presets(pos);
			 // The name is stored under "showz" on every selection, including the first.
			 editor = prefs.edit();
	         
	         editor.putString("showz",presetName);
			 editor.commit();
			
	         // Normal maps to row 0.
	         if (presetName.equalsIgnoreCase("Normal")) {
	        	 pos=0;
			}
	         // the first selection comes from the initial layout, not from the user
	         if (selectionCount >=1)
	         {
	      
	         // The constructor reads this row back to move the preset to the top the next time the
	         // dialog opens.
	         editor.putInt("slt", pos);
	         
	         editor.commit();
    	
	        }
	         else
	         {
	         // Skipping the save here keeps the stored "slt" row from being replaced by the
	         // spinner's starting item.
	         selectionCount++;	
	         }
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
		
	} 
	

}
