/*
 * Speaks a text with a fresh TextToSpeech engine on each call. Any earlier engine is shut down
 * first, so the static field only ever points at the latest one.
 */
package ext.game.sdk.tts;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.telrotia.smallgamesdk.comm.HsLogUtil;

/**
 * 文字转语音
 */
public class TtsHelper {
    /**
     * 最近一次 speak 创建的引擎；TtsStop 会停止并释放它
     */
    public static TextToSpeech engine;

    /**
     * @param pitch 音调，如 "1.0"
     * @param rate  语速，如 "1.0"
     */
    public static void speak(Context context, final String text, final String pitch, final String rate) {
        if (engine != null) {
            engine.shutdown();
        }
        // The one-slot array lets the init listener reach the engine under construction, because a
        // lambda can only capture effectively final locals.
        final TextToSpeech[] created = new TextToSpeech[1];
        created[0] = new TextToSpeech(context, status -> {
            if (status != TextToSpeech.SUCCESS) {
                HsLogUtil.d("tts 初始化失败：" + status);
                return;
            }
            // Pitch and rate are parsed and applied only after a successful init, just before
            // speaking.
            created[0].setPitch(Float.parseFloat(pitch));
            created[0].setSpeechRate(Float.parseFloat(rate));
            // QUEUE_FLUSH drops anything still queued on this engine in favour of the new text.
            created[0].speak(text, TextToSpeech.QUEUE_FLUSH, null);
        });
        engine = created[0];
    }
}
