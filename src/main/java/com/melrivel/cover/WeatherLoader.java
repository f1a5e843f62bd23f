/*
 * Fetches the current weather for a coordinate pair on a background thread and hands a localized
 * description, a rounded temperature, a city name and an expiry time to one listener. loadWeather
 * builds the query, requestJson downloads and parses it, and the results go into fields that
 * persist between calls. The listener is called through a Handler made in the constructor, so it
 * runs on the thread that created the loader and not on the worker thread.
 */
package com.melrivel.cover;

import android.content.Context;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

import org.json.JSONObject;

public class WeatherLoader {

    public interface WeatherListener {
        public void onWeatherLoaded(String description, String temperature, String cityName, long expiry);
    }

    private Context context = null;

    /**
     * Bound to the constructing thread's Looper, so the constructor must run on a thread that has
     * one.
     */
    private Handler handler = null;

    private WeatherListener listener = null;

    /**
     * Description, temperature, city and expiry keep their values between loads; before any
     * successful load they are empty strings and 0.
     */
    private String description = "";

    private String temperature = "";

    private String cityName = "";

    private long expiryTime = 0;

    public WeatherLoader(Context context) {
        this.context = context;
        this.handler = new Handler();
    }

    /**
     * Returns the parsed response only when its field named by key equals value, ignoring case, as
     * with "cod" of "200". A different value, a missing field, a network error or invalid JSON
     * each give null.
     */
    private JSONObject requestJson(String url, String key, String value) {
        JSONObject jsonObject = null;
        HttpURLConnection conn = null;

        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            StringBuffer response = new StringBuffer(1024);
            String line;

            while ((line = rd.readLine()) != null) {
                response.append(line);
                response.append('\n');
            }

            rd.close();
            jsonObject = new JSONObject(response.toString());
            // getString throws when the field is absent, and the catch turns that into null.
            String cod = jsonObject.getString(key);

            if (!cod.equalsIgnoreCase(value))
                return null;
        } catch (Exception e) {
            jsonObject = null;
        } finally {
            // Also closes the stream that an error left open.
            if (conn != null)
                conn.disconnect();
        }

        return jsonObject;
    }

    public void setListener(WeatherListener listener) {
        this.listener = listener;
    }

    public void loadWeather (final Double latitude, final Double longitude, final String language) {
        new Thread() {
            public void run() {
                // An exception while reading the response fields is swallowed, so the listener is
                // not called for that load.
                try {
                    // With no listener set, nothing is requested at all.
                    if (listener != null) {
                        // The base address can be overridden with the weather.url system property,
                        // and units=metric makes temp a Celsius value.
                        JSONObject jsonObject = WeatherLoader.this.requestJson(System.getProperty("weather.url", "https://api.openweathermap.org/data/2.5/weather") + "?apikey=YOUR_OPENWEATHERMAP_API_KEY&lat=" + String.valueOf(latitude) + "&lon=" + String.valueOf(longitude) + "&units=metric&lang=" + language, "cod", "200");

                        if (jsonObject != null) {
                            cityName = jsonObject.getString("name");
                            JSONObject weather = jsonObject.getJSONArray("weather").getJSONObject(0);
                            JSONObject main = jsonObject.getJSONObject("main");
                            double temp = main.getDouble("temp");
                            // Rounds to whole degrees, so 21.6 becomes "22°c".
                            temperature = String.format("%.0f", temp) + "\u00B0c";
                            // dt is in seconds. The result is that time in milliseconds plus one
                            // hour, so dt 1000 gives 1,000,000 + 3,600,000 = 4,600,000.
                            expiryTime = (jsonObject.getLong("dt") * 1000L) + (60 * 60 * 1000);
                            int weatherId = weather.getInt("id");
                            // Integer division picks the condition group: id 501 gives 5 (rain)
                            // and 803 gives 8 (clouds). A group not listed below leaves the
                            // previous description in place.
                            int weatherGroup = weatherId / 100;

                            // Id 800 is chosen as day or night by whether the current time falls
                            // in [sunrise, sunset).
                            if (weatherId == 800) {
                                Date date = new Date();
                                long currentTime = date.getTime();
                                // sunrise and sunset arrive in seconds and are scaled to
                                // milliseconds to match the clock.
                                long sunrise = jsonObject.getJSONObject("sys").getLong("sunrise") * 1000L;
                                long sunset = jsonObject.getJSONObject("sys").getLong("sunset") * 1000L;
                                description = context.getString((currentTime >= sunrise && currentTime < sunset) ? R.string.weather_condition_clear_day : R.string.weather_condition_clear_night);
                            } else {
                                switch (weatherGroup) {
                                    case 2:
                                        description = context.getString(R.string.weather_condition_rain_thunderstorm);
                                        break;
                                    case 3:
                                        description = context.getString(R.string.weather_condition_drizzle);
                                        break;
                                    case 5:
                                        description = context.getString(R.string.weather_condition_rain);
                                        break;
                                    case 6:
                                        description = context.getString(R.string.weather_condition_snow);
                                        break;
                                    case 7:
                                        description = context.getString(R.string.weather_condition_atmosphere);
                                        break;
                                    case 8:
                                        description = context.getString(R.string.weather_condition_clouds);
                                        break;
                                }
                            }

                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onWeatherLoaded(description, temperature, cityName, expiryTime);
                                }
                            });
                        } else {
                            // A failed request still calls the listener, with the values from the
                            // last successful load.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onWeatherLoaded(description, temperature, cityName, expiryTime);
                                }
                            });
                        }
                    }
                } catch (Exception ignored) { }
            }
        }.start();
    }
}
