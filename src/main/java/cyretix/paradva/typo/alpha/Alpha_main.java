/*
 * Asks for a name to spell and shows a horizontal row of glyph set thumbnails. Both ways forward
 * first pass through storeName(), which checks for a letter a–z and then saves the name under
 * "alphaname". The Go button opens Alpha_list. Tapping a thumbnail opens Alpha_editor with
 * "Frommain" set to true and "pos" set to the row position, which, by imageIds' order, is the set
 * index. On the next visit the field is filled with the last name saved.
 */
package cyretix.paradva.typo.alpha;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.devsmart.android.ui.HorizontalListView;

import cyretix.paradva.typo.PreferenceStore;
import photo.extrimehights.typography.R;

/**
 * Takes the name to spell. It goes on to every style in Alpha_list, or straight into Alpha_editor
 * with one style picked from the row.
 */
public class Alpha_main extends AppCompatActivity {
    /**
     * One thumbnail per glyph set, in Alpha_list.fileSets order, so a row position is a set index.
     */
    public static Integer[] imageIds = {
            R.drawable.thumb_cfont_baseball,
            R.drawable.thumb_cfont_animal,
            R.drawable.thumb_cfont_christmas,
            R.drawable.thumb_cfont_color,
            R.drawable.thumb_cfont_coloring,
            R.drawable.thumb_cfont_fonts,
            R.drawable.thumb_cfont_fullxfull,
            R.drawable.thumb_cfont_funny,
            R.drawable.thumb_cfont_furts,
            R.drawable.thumb_cfont_ornamental,
            R.drawable.thumb_cfont_sado,
            R.drawable.thumb_cfont_alphabetbig,
            R.drawable.thumb_cfont_simple,
            R.drawable.thumb_cfont_sketch,
            R.drawable.thumb_cfont_water,
            R.drawable.thumb_sfomt_olorful,
            R.drawable.thumb_sfont_art,
            R.drawable.thumb_sfont_character,
            R.drawable.thumb_sfont_chicken_butt,
            R.drawable.thumb_sfont_color,
            R.drawable.thumb_sfont_colorful,
            R.drawable.thumb_sfont_colorfull,
            R.drawable.thumb_sfont_comic,
            R.drawable.thumb_sfont_fed,
            R.drawable.thumb_sfont_fontdinerd,
            R.drawable.thumb_sfont_har,
            R.drawable.thumb_sfont_heart,
            R.drawable.thumb_sfont_light,
            R.drawable.thumb_sfont_sadolight,
            R.drawable.thumb_sfont_simple};

    EditText nameText;
    PreferenceStore prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alpha_main);
        prefs = new PreferenceStore(this);
        nameText = (EditText) findViewById(R.id.alpha_name);
        // Shows the last valid name saved, so a returning user can go on straight away.
        nameText.setText(prefs.getPreference("alphaname"));

        findViewById(R.id.alpha_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (storeName()) {
                    startActivity(new Intent(Alpha_main.this, Alpha_list.class));
                    // Each way forward uses the same slide transition.
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                }
            }
        });

        HorizontalListView setList = (HorizontalListView) findViewById(R.id.alpha_sets);
        setList.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // The row has one item per entry of imageIds, so a new set needs its thumbnail
                // added there in the same order.
                return imageIds.length;
            }

            @Override
            public Object getItem(int position) {
                return imageIds[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Inflates a new item each time and ignores convertView, so no item view is
                // reused.
                View itemView = getLayoutInflater().inflate(R.layout.ite_texto_list, parent, false);
                ((ImageView) itemView.findViewById(R.id.texto_imageitem)).setImageResource(imageIds[position]);
                return itemView;
            }
        });
        setList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (storeName()) {
                    Intent editorIntent = new Intent(Alpha_main.this, Alpha_editor.class);
                    editorIntent.putExtra("Frommain", true);
                    // The row position is passed as the set index, which holds only while imageIds
                    // follows Alpha_list.fileSets order.
                    editorIntent.putExtra("pos", position);
                    startActivity(editorIntent);
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                }
            }
        });
    }

    /**
     * The glyph sets have only a to z and the space, so a name needs at least one letter.
     */
    private boolean storeName() {
        String name = nameText.getText().toString();
        // Lowercasing lets A–Z count, and (?s) lets . match line breaks, so a letter on any line
        // passes. "Ann 2" passes; "123" or "" gets the toast. Only the test is lowercased, and the
        // name is saved as typed.
        if (!name.toLowerCase().matches("(?s).*[a-z].*")) {
            Toast.makeText(this, "Please type a name with at least one letter a-z", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Saved only once the check has passed, so invalid text never replaces the last good name.
        prefs.setPreference("alphaname", name);
        return true;
    }
}
