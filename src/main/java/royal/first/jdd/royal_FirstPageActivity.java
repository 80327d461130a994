/*
 * Sets up the layout, passes the app list from royal_DataBinder to royal_Adapter_More together
 * with the RecyclerView itself, and wires the start button to launch royal_TabActionActivity on
 * top of this screen.
 */
package royal.first.jdd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.R;
import com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.tabtool.royal_TabActionActivity;

/**
 * Screen opened by the splash: lists the apps from royal_DataBinder and starts the editor tabs.
 */
public class royal_FirstPageActivity extends Activity {

    RecyclerView recList;
    Button btnStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.royal_first_page);
        recList = (RecyclerView) findViewById(R.id.royal_recList);
        btnStart = (Button) findViewById(R.id.royal_btnStart);

        // The adapter is given the RecyclerView as well as the list. royal_DataBinder.getApps is
        // called once, when the screen is created.
        recList.setAdapter(new royal_Adapter_More(this, recList, royal_DataBinder.getApps()));

        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is not finished, so a back press from the tabs returns here.
                startActivity(new Intent(royal_FirstPageActivity.this, royal_TabActionActivity.class));
            }
        });
    }
}
