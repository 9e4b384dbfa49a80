package com.tallevex.wakeonlan.free;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.NavHostFragment;

/**
 * Hosts the screens in a NavHostFragment and opens them from the options menu. The app starts on
 * the quick screen when the settings screen stored "quick" under "startscreen", otherwise on the
 * full wake screen.
 */
public class MainActivity extends FragmentActivity {
    private static String DB_NAME= "tallevex.sqlite";
    private NavController navController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The screens read the columns by position: 0 id, 1 mac, 2 ip, 3 subnet, 4 port, 5 Nickname.
        SQLiteDatabase db = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS Bookmarks (id INTEGER PRIMARY KEY AUTOINCREMENT, mac TEXT, ip TEXT, subnet TEXT, port TEXT, Nickname TEXT)");
        db.close();

        setContentView(R.layout.activity_main);
        NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        navController = navHostFragment.getNavController();
        NavGraph graph = navController.getNavInflater().inflate(R.xml.mobile_navigation);
        if (getPreferences(Context.MODE_PRIVATE).getString("startscreen", "").equals("quick")) {
            graph.setStartDestination(R.id.nav_quick);
        }
        navController.setGraph(graph);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each menu item has the id of the screen it opens.
        navController.navigate(item.getItemId());
        return true;
    }
}
