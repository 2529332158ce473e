// Stand-in for the Baidu map SDK (com.baidu.mapapi), not served by a registry: a map View (inflatable
// from layouts) without tiles. On a plain background it draws the lines and markers added to its
// BaiduMap and the user's own position, projected (Web Mercator) around the map's centre at its zoom.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
        invalidate();
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.overlays.clear();
    }

    /** Kept as given: this map draws no scale bar. */
    public void showScaleControl(boolean show) {
    }

    /** Kept as given: this map draws no zoom buttons. */
    public void showZoomControls(boolean show) {
    }

    /** World size in pixels at the map's zoom. */
    private double worldSize() {
        return 256 * Math.pow(2, map.status.zoom) * getResources().getDisplayMetrics().density / 2;
    }

    private double mercatorX(double longitude) {
        return (longitude + 180) / 360 * worldSize();
    }

    private double mercatorY(double latitude) {
        double lat = Math.toRadians(Math.max(-85, Math.min(85, latitude)));
        return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * worldSize();
    }

    private float screenX(LatLng p) {
        return (float) (getWidth() / 2.0 + mercatorX(p.longitude) - mercatorX(map.status.target.longitude));
    }

    private float screenY(LatLng p) {
        return (float) (getHeight() / 2.0 + mercatorY(p.latitude) - mercatorY(map.status.target.latitude));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.rgb(0xEE, 0xEC, 0xE4));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        for (Overlay overlay : map.overlays) {
            if (overlay instanceof Polyline && ((Polyline) overlay).points.size() > 1) {
                Polyline line = (Polyline) overlay;
                Path path = new Path();
                for (int i = 0; i < line.points.size(); i++) {
                    LatLng p = line.points.get(i);
                    if (i == 0) {
                        path.moveTo(screenX(p), screenY(p));
                    } else {
                        path.lineTo(screenX(p), screenY(p));
                    }
                }
                paint.setStrokeWidth(line.width);
                paint.setColor(line.color);
                canvas.drawPath(path, paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        float density = getResources().getDisplayMetrics().density;
        for (Overlay overlay : map.overlays) {
            if (overlay instanceof Marker && ((Marker) overlay).position != null) {
                Marker marker = (Marker) overlay;
                float x = screenX(marker.position);
                float y = screenY(marker.position);
                if (marker.icon != null) {
                    Bitmap icon = marker.icon.getBitmap(getContext());
                    canvas.drawBitmap(icon, x - icon.getWidth() / 2f, y - icon.getHeight(), paint);
                } else {
                    paint.setColor(Color.RED);
                    canvas.drawCircle(x, y - 8 * density, 8 * density, paint);
                }
            }
        }
        MyLocationData me = map.myLocationData;
        if (map.myLocationEnabled && me != null) {
            LatLng p = new LatLng(me.latitude, me.longitude);
            float x = screenX(p);
            float y = screenY(p);
            double metresPerPixel = 40075016.686 * Math.cos(Math.toRadians(me.latitude)) / worldSize();
            paint.setColor(Color.argb(60, 0x30, 0x7F, 0xE0));
            canvas.drawCircle(x, y, (float) (me.accuracy / metresPerPixel), paint);
            BitmapDescriptor custom = map.myLocationConfiguration.customMarker;
            if (custom != null) {
                Bitmap icon = custom.getBitmap(getContext());
                canvas.save();
                if (map.myLocationConfiguration.enableDirection) {
                    canvas.rotate(me.direction, x, y);
                }
                canvas.drawBitmap(icon, x - icon.getWidth() / 2f, y - icon.getHeight() / 2f, paint);
                canvas.restore();
            } else {
                paint.setColor(Color.WHITE);
                canvas.drawCircle(x, y, 8 * density, paint);
                paint.setColor(Color.rgb(0x30, 0x7F, 0xE0));
                canvas.drawCircle(x, y, 6 * density, paint);
                if (map.myLocationConfiguration.enableDirection) {
                    double a = Math.toRadians(me.direction);
                    paint.setStrokeWidth(3 * density);
                    canvas.drawLine(x, y, x + (float) Math.sin(a) * 16 * density, y - (float) Math.cos(a) * 16 * density, paint);
                }
            }
        }
    }
}
