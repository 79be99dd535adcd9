// Stand-in for the Baidu map SDK's MapView: draws no tiles, only a plain background. A touch drag
// pans the map: when the finger lifts, the centre moves by the drag (simple degrees-per-pixel
// scale from the zoom) and the map's OnMapStatusChangeListener gets onMapStatusChangeFinish.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap();
    private float downX, downY;
    private boolean moved;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFEAE6DC);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
    }

    /** The stand-in holds no tiles or native resources to release. */
    public void onDestroy() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!moved) {
                    int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    if (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop) {
                        moved = true;
                        map.panStart();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (moved || event.getX() != downX || event.getY() != downY) {
                    moved = false;
                    MapStatus status = map.getMapStatus();
                    // 256 px world width at zoom 0, doubling at each level.
                    double degPerPx = 360.0 / (256 * Math.pow(2, status.zoom));
                    double lat = status.target.latitude + (event.getY() - downY) * degPerPx;
                    double lng = status.target.longitude - (event.getX() - downX) * degPerPx;
                    map.panTo(new LatLng(lat, lng));
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                moved = false;
                return true;
        }
        return super.onTouchEvent(event);
    }
}
