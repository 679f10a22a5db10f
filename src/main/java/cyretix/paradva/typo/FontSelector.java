/*
 * Shows every bundled font as a row drawn in its own typeface, each with a checkbox. Selection is
 * keyed by asset file name, which each row stores as its checkbox text. Checking a row adds that
 * name, and unchecking removes it unless it is the last one. Every change is saved through
 * FontStore. On leaving, the sketch or editor screen is finished and restarted when the list no
 * longer matches the array that screen loaded.
 */
package cyretix.paradva.typo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import photo.extrimehights.typography.R;

/**
 * Lists the bundled fonts with checkboxes. The selection is a list of asset file names shared
 * through ApplicationModel.fonts.
 */
public class FontSelector extends Activity{

	/**
	 * Display names in row order. Each one also yields the asset file name in getView.
	 */
	private ArrayList<String> fontNames;
	private ArrayList<String> selectedFonts;
	private ArrayAdapter<String> fontAdapter;
	private ListView fontListView;
	ImageView doneButton;
	private Activity activity;
	
	/**
	 * Chooses which screen is refreshed on exit. It is reset to false on leaving so a later open
	 * from elsewhere falls through to the ImageEditor branch.
	 */
	public static Boolean openedFromSketch = false;
	
	/**
	 * The caller is finished and restarted only when the selection differs from the list it
	 * loaded. Arrays.equals compares in order, so a reordered list also counts as a change. Opened
	 * from the home screen there is no editor screen to restart.
	 */
	public void onBackPressed() {  
		finish();
			if (openedFromSketch) {
				openedFromSketch = false;
				if (!Arrays.equals(((ApplicationModel)this.getApplication()).fonts.toArray(new String[0]), Sketch_activity.fonts)) {
					Sketch_activity.instance.finish();
					startActivity(new Intent(this, Sketch_activity.class));
				}
			} else if (ImageEditor.activeInstance != null && !Arrays.equals(((ApplicationModel)this.getApplication()).fonts.toArray(new String[0]), ImageEditor.fontList)) {
				ImageEditor.activeInstance.finish();
				startActivity(new Intent(this, ImageEditor.class));
			}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.font_selector);
		
		System.out.println("FontSelector started!");
		
		doneButton = (ImageView) findViewById(R.id.done_text);
		
		// Kept for the inner listeners, which need an Activity for the toast and for
		// FontStore.saveFonts.
		activity = this;
		// This is the same list object as fonts, so checking or unchecking a row changes the
		// application-wide list right away.
		selectedFonts = ((ApplicationModel)getApplication()).fonts;

		// Any entry added here needs a matching font file in assets, or Typeface.createFromAsset
		// fails when that row is drawn.
		fontNames = new ArrayList<String>();
		fontNames.add("2Dumb");
		fontNames.add("3Dumb");
		fontNames.add("AdvertRegular");
		fontNames.add("Aldo");
		fontNames.add("Arcade");
		fontNames.add("ArmaliteRifle");
		fontNames.add("ArmWrestler");
		fontNames.add("Badaboom");
		fontNames.add("blackjack");
		fontNames.add("Bogotana");
		fontNames.add("BubbleGums");
		fontNames.add("Cafeta");
		fontNames.add("CarbonBlock");
		fontNames.add("Cartoonist-Hand");
		fontNames.add("Caviar-Dreams");
		fontNames.add("CaviarDreams");
		fontNames.add("CorpulentCaps");
		fontNames.add("DancingScript-Regular");
		fontNames.add("desyrel");
		fontNames.add("DotMatrix");	
		fontNames.add("DroidSerif-Bold");
		fontNames.add("DryGoods");
		fontNames.add("Epitough");
		fontNames.add("Gilgongo");
		fontNames.add("Janda");
		fontNames.add("KaushanScript-Regular");		
		fontNames.add("MajorSnafu");
		fontNames.add("MountainsofChristmas");	
		fontNames.add("NEORD");
		fontNames.add("NEORF");
		fontNames.add("NEORS");
		fontNames.add("Note_this");
		fontNames.add("OpenSans-Semibold");
		fontNames.add("Patinio");
		fontNames.add("Peppermint");		
		fontNames.add("Pricedown");
		fontNames.add("rabiohead");
		fontNames.add("RollingNoOne");
		fontNames.add("Soolidium");
		fontNames.add("Suede");
		fontNames.add("Vinque");
		fontNames.add("WCManoNegraBta");
		fontNames.add("YoungTechs");
		fontNames.add("YoungTechs3D");		
		fontNames.add("YoungTechsLaser");
		fontNames.add("आलेख");

		System.out.println("Fonts added to font list!");
		fontAdapter = new FontListAdapter(this, R.layout.font_list_item, fontNames);
		fontListView = (ListView) findViewById(R.id.fontList);
		fontListView.setAdapter(fontAdapter);
		fontAdapter.notifyDataSetChanged();
		
		System.out.println("Font view updated!");

		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Runs the same exit path as onBackPressed, triggered by the done icon.
				finish();
				if (openedFromSketch) {
					openedFromSketch = false;
					if (!Arrays.equals(((ApplicationModel)getApplication()).fonts.toArray(new String[0]), Sketch_activity.fonts)) {
						Sketch_activity.instance.finish();
						startActivity(new Intent(FontSelector.this, Sketch_activity.class));
					}
				} else if (ImageEditor.activeInstance != null && !Arrays.equals(((ApplicationModel)getApplication()).fonts.toArray(new String[0]), ImageEditor.fontList)) {
					ImageEditor.activeInstance.finish();
					startActivity(new Intent(FontSelector.this, ImageEditor.class));
				}
			}
		});
		
	}
	
	@Override
	public void onDestroy() {
		((ApplicationModel)getApplication()).fonts = selectedFonts;
		super.onDestroy();
	}

	class FontListAdapter extends ArrayAdapter { 
		private final Context context;
		private final int layoutResId;
		private final List<String> fonts;

		public FontListAdapter(Context context, int textViewResourceId, List<String> objects) {
			super(context, textViewResourceId, objects);
			this.context = context;
			this.layoutResId = textViewResourceId;
			this.fonts = objects;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = convertView;
			FontViewHolder viewHolder = new FontViewHolder();
			if(rowView == null)
			{
				// If inflating or looking up the row views throws, the activity is finished.
				try {
					LayoutInflater inflater = ((LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE));

					rowView = inflater.inflate(layoutResId, null);

					viewHolder = new FontViewHolder();
					viewHolder.nameView = (TextView) rowView.findViewById(R.id.fontName);
					viewHolder.checkBox = (CheckBox) rowView.findViewById(R.id.chkFontSelected);
					rowView.setTag(viewHolder);
				} catch (Exception e) {
					finish();
				}
			}
			else
			{
				viewHolder = (FontViewHolder) rowView.getTag();
				// The listener is detached before resetting the box. Otherwise, clearing a
				// recycled row would remove its previous font from the selection.
				viewHolder.checkBox.setOnCheckedChangeListener(null);
				viewHolder.checkBox.setChecked(false);
			}

			if (fonts.get(position) != null) {

				String fontFile;

				// Five display names map to other file names: four use .otf and the Devanagari
				// name uses alekh.ttf. Every other name gets .ttf, e.g. Aldo becomes Aldo.ttf.
				if (fonts.get(position) == "blackjack") {
					fontFile = fonts.get(position) + ".otf";
				} else if (fonts.get(position) == "DancingScript-Regular") {
					fontFile = fonts.get(position) + ".otf";
				} else if (fonts.get(position) == "WCManoNegraBta") {
					fontFile = fonts.get(position) + ".otf";
				} else if (fonts.get(position) == "KaushanScript-Regular") {
					fontFile = fonts.get(position) + ".otf";
				} else if (fonts.get(position) == "आलेख") {
					fontFile = "alekh.ttf";
				} else { 
					fontFile = fonts.get(position) + ".ttf";					
				}

				viewHolder.nameView.setTypeface(Typeface.createFromAsset(context.getAssets(), fontFile));
				viewHolder.nameView.setText(fonts.get(position));
				viewHolder.nameView.setBackgroundColor(getResources().getColor(R.color.whiteshade));	
				viewHolder.checkBox.setBackgroundColor(getResources().getColor(R.color.whiteshade));	
				viewHolder.nameView.setTextColor(getResources().getColor(R.color.greyori));				

				// The checkbox text carries the file name, not the display name. The listeners
				// read it back as the selection key.
				viewHolder.checkBox.setText(fontFile);	
				viewHolder.checkBox.setWidth(0);	
				viewHolder.checkBox.setHeight(40);				


				// A row is shown as selected when its file name, e.g. Arcade.ttf for Arcade,
				// appears in the list.
				Iterator<String> iterator = selectedFonts.iterator();
				while(iterator.hasNext()){
					String currentSelected = iterator.next();

					if (currentSelected.equals(fontFile)) {
						viewHolder.checkBox.setChecked(true);
						viewHolder.nameView.setBackgroundColor(getResources().getColor(R.color.greyori));
						viewHolder.nameView.setTextColor(getResources().getColor(R.color.whiteshade));
					}

				}

			}

			// Listeners are attached only after the checked state is restored, so restoring it
			// does not fire them.
			viewHolder.nameView.setOnClickListener(new FontNameClickListener(viewHolder));
			viewHolder.checkBox.setOnCheckedChangeListener(new CheckedChangeListener(viewHolder));

			return rowView;
		} 

		/**
		 * Tapping the name toggles the checkbox, which in turn runs CheckedChangeListener.
		 */
		class FontNameClickListener implements View.OnClickListener {	

			private final FontViewHolder holder;

			FontNameClickListener(FontViewHolder holder) {
				this.holder = holder;
			}				 

			@Override
			public void onClick(View view) {
				if (holder.checkBox.isChecked()) {
					holder.checkBox.setChecked(false);
				} else {
					holder.checkBox.setChecked(true);
				}
			}

		}

		class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

			private final FontViewHolder holder;

			CheckedChangeListener(FontViewHolder holder) {
				this.holder = holder;
			}

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					if (selectedFonts == null) {
						selectedFonts = new ArrayList<String>();
						System.out.println("Cleared fonts array");
					}

					// The contains test adds each file name once, including when the box is
					// re-checked from code.
					if (!(selectedFonts.contains(buttonView.getText().toString()))) {
						selectedFonts.add(buttonView.getText().toString());
						holder.nameView.setBackgroundColor(getResources().getColor(R.color.greyori));
						holder.nameView.setTextColor(getResources().getColor(R.color.whiteshade));
						System.out.println("Font clicked!  Adding font " + buttonView.getText().toString());
					}

				} else {
					// Removal is allowed only while more than one font is selected. With one left,
					// the box is re-checked, which re-enters this method with isChecked true.
					// Because the name is still present, that call only saves again.
					if (selectedFonts != null && selectedFonts.size() > 1) {
						for (int i = 0; i < selectedFonts.size();i++) {
							if (selectedFonts.get(i).equals(buttonView.getText().toString())) {
								buttonView.setSelected(false);
								selectedFonts.remove(selectedFonts.get(i));
								holder.nameView.setTextColor(getResources().getColor(R.color.greyori));
								holder.nameView.setBackgroundColor(getResources().getColor(R.color.whiteshade));
								System.out.println("Removed font.");
							}
						}

					}else {
						holder.checkBox.setChecked(true);
						System.out.println("Selected font-list is empty!");
						Toast.makeText(activity.getBaseContext(), "You must have at least one font selected", Toast.LENGTH_SHORT).show();							
					}
				}

				// Every toggle ends here, including an uncheck that was refused.
				FontStore.saveFonts(activity);

			}

		}
	}


	/**
	 * Cached as the row's tag so recycled rows skip findViewById.
	 */
	static class FontViewHolder {
		TextView nameView;
		CheckBox checkBox;
	}

}
