package com.selbenor.photocollage.gridmaker.collagemaker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import com.selbenor.photocollage.gridmaker.collagemaker.Utils.AppControl;
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibScratchTest {
    @Test
    public void smoke() throws Exception {
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 8091), 0);
        final String json = "{\"success\":1,\"cache\":3,\"url\":\"http://127.0.0.1:8091/frames/\",\"list\":{\"p1\":[{\"c\":\"1\",\"im\":\"2\",\"t\":\"n\",\"frm\":\"1\"},{\"t\":\"m1\",\"x\":\"0\",\"y\":\"0\",\"w\":\"10\",\"h\":\"10\"}],\"s1\":[{\"c\":\"1\",\"im\":\"1\",\"t\":\"n\"},{\"t\":\"m1\",\"in\":\"mask1\",\"x\":\"0\",\"y\":\"0\"}],\"b1\":[{\"c\":\"2\",\"im\":\"1\",\"t\":\"n\"}]},\"priority\":[1,2],\"category\":[\"One\",\"Two\"],\"review\":[]}";
        s.createContext("/", ex -> {
            byte[] b = ex.getRequestURI().getPath().endsWith(".php") ? json.getBytes() : java.nio.file.Files.readAllBytes(new java.io.File("stubs/content/frames/s2/thum.png").toPath());
            ex.sendResponseHeaders(200, b.length);
            OutputStream o = ex.getResponseBody(); o.write(b); o.close();
        });
        s.start();
        try {
            AppControl.serverUrl = "http://127.0.0.1:8091/Get.php";
            AppControl.selectedStyle = -1;
            Library lib = Robolectric.buildActivity(Library.class, new Intent(RuntimeEnvironment.getApplication(), Library.class)).setup().get();
            TabLayout tabs = lib.findViewById(R.id.tab_layout);
            for (int i = 0; i < 500 && tabs.getTabCount() == 0; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10); }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            System.out.println("tabs " + tabs.getTabCount() + " pages " + AppControl.gridPages);
            ViewPager pager = lib.findViewById(R.id.pager);
            System.out.println("pager children " + pager.getChildCount() + " current " + pager.getCurrentItem());
            RecyclerView rv = pager.getChildAt(0).findViewById(R.id.frame_grid);
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
            rv.layout(0,0,1080,1800);
            System.out.println("rv children " + rv.getChildCount() + " items " + rv.getAdapter().getItemCount());
            for (int i = 0; i < rv.getChildCount(); i++) System.out.println(rv.getChildAt(i));
        } finally { s.stop(0); }
    }
}
