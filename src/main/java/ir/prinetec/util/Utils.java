package ir.prinetec.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

public class Utils {
	private static final long CLICK_PAUSE_MILLIS = 1000;

	public static boolean isEmpty(String value) {
		return value == null || value.isEmpty();
	}

	/**
	 * Groups the digits by thousands and appends the suffix: 1200000 and " ریال" give
	 * "1,200,000 ریال".
	 */
	public static String putCommaToNumber(Integer number, String suffix) {
		return new DecimalFormat("#,###").format(number) + suffix;
	}

	/**
	 * The same day at 00:00:00.000 in the device's time zone.
	 */
	public static Date removeTimeFromDateObject(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	/**
	 * Disables the view for a moment, so a quick second tap does nothing, then enables it again.
	 */
	public static void preventTwoClick(final View view) {
		view.setEnabled(false);
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				view.setEnabled(true);
			}
		}, CLICK_PAUSE_MILLIS);
	}

	/**
	 * Shakes the view sideways for a moment to draw the eye to it.
	 */
	public static void showMessageAnim(View view) {
		Animation shake = new TranslateAnimation(0, 12, 0, 0);
		shake.setDuration(400);
		shake.setInterpolator(new CycleInterpolator(3));
		view.startAnimation(shake);
	}

	/**
	 * Plays the raw sound once. MediaPlayer.create returns null when the sound cannot be
	 * prepared, and then nothing is played.
	 */
	public static void soundEffect(Context context, int rawId) {
		MediaPlayer player = MediaPlayer.create(context, rawId);
		if (player != null) {
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mediaPlayer) {
					mediaPlayer.release();
				}
			});
			player.start();
		}
	}
}
