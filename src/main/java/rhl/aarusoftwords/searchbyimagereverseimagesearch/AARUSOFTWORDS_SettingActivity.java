/*
 * Settings screen with one on/off switch for the boolean isMultipleEnable, stored under that key
 * in the private preferences file PREF. SelectActivity reads the same file and key when it starts.
 * onCreate shows the stored value, false by default, as the on or off image, and each tap on the
 * row flips both the saved value and the image.
 */
package rhl.aarusoftwords.searchbyimagereverseimagesearch;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

public class AARUSOFTWORDS_SettingActivity extends AppCompatActivity {
ImageView back,check;
RelativeLayout llcheck;

    SharedPreferences sharedPreferences;
    boolean isMultipleEnable = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aarusoftwords_activity_setting);

        back = findViewById(R.id.back);
        check = findViewById(R.id.check);
        llcheck = findViewById(R.id.llcheck);


        sharedPreferences = getSharedPreferences("PREF", MODE_PRIVATE);
        isMultipleEnable = sharedPreferences.getBoolean("isMultipleEnable",false);
        if (isMultipleEnable){
            check.setImageResource(R.drawable.on);
        }else {
            check.setImageResource(R.drawable.off);
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        llcheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the saved value instead of trusting the field, so every flip starts from
                // what is stored. commit writes synchronously, so the new value is saved before
                // the handler returns.
                isMultipleEnable = sharedPreferences.getBoolean("isMultipleEnable",false);
                if (isMultipleEnable){
                    check.setImageResource(R.drawable.off);
                    sharedPreferences.edit().putBoolean("isMultipleEnable",false).commit();
                }else {
                    check.setImageResource(R.drawable.on);
                    sharedPreferences.edit().putBoolean("isMultipleEnable",true).commit();
                }
            }
        });

        AARUSOFTWORDS_Help.setSize(back, 70, 62, true);
        AARUSOFTWORDS_Help.setSize(llcheck, 1000, 150, true);
        AARUSOFTWORDS_Help.setSize(check, 70, 70, true);
        AARUSOFTWORDS_Help.setSize(findViewById(R.id.bottom), 862, 689, true);

    }// End of onCreate
}
