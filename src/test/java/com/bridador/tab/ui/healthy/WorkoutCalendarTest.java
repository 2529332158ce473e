package com.bridador.tab.ui.healthy;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridador.tab.HealthDb;
import com.bridador.tab.R;
import com.bridador.tab.application.BandApplication;
import com.szos.watch.host.StandInWatch;
import com.szos.watch.host.server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;

/** The day's workouts from the sport server, newest first, with distance from steps and duration. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BandApplication.class)
public class WorkoutCalendarTest {
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        HealthDb.open();
        server = AppServer.start();
    }

    @After
    public void tearDown() {
        server.close();
    }

    private static void store(String type, long start, long end, int steps) throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        store(type, f.format(start), f.format(end), steps);
    }

    private static void store(String type, String start, String end, int steps) throws Exception {
        String json = "{\"sports\":{\"sportType\":\"" + type + "\",\"recordStartTime\":\"" + start
                + "\",\"recordEndTime\":\"" + end + "\",\"pedometerValue\":" + steps + "}}";
        try (Response r = new OkHttpClient().newCall(new Request.Builder()
                .url("http://sport.example:8100/api/sport/" + HealthDb.USER + "/store")
                .addHeader("X-Y-P-Token", "token-" + HealthDb.USER)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build()).execute()) {
            assertEquals(200, r.code());
        }
    }

    private static String row(RecyclerView list, int i, int id) {
        View item = list.findViewHolderForAdapterPosition(i).itemView;
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    @Test
    public void todaysWorkoutsAreListedNewestFirst() throws Exception {
        store("walk", HealthDb.at(0, 7, 0), HealthDb.at(0, 7, 45), 4000);
        store("run", HealthDb.at(0, 18, 0), HealthDb.at(0, 18, 30), 1000);
        store("cyclin", HealthDb.at(1, 9, 0), HealthDb.at(1, 10, 0), 0);

        CustomActivity screen = Robolectric.buildActivity(CustomActivity.class).setup().visible().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        StandInWatch.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals("18:30", row(list, 0, R.id.tv_time));
        assertEquals("Outdoor running 700m", row(list, 0, R.id.walking_tx));
        assertEquals("00:30:00", row(list, 0, R.id.salking_time_tx));
        assertEquals("Outdoor walking 2800m", row(list, 1, R.id.walking_tx));
    }

    @Test
    public void aWorkoutWithoutAnEndTimeIsListed() throws Exception {
        store("walk", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(HealthDb.at(0, 7, 0)), "", 1000);
        CustomActivity screen = Robolectric.buildActivity(CustomActivity.class).setup().visible().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        StandInWatch.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals("Outdoor walking 700m", row(list, 0, R.id.walking_tx));
    }
}
