/*
 * Watches the accelerometer between onResume and onPause and, on the first reading where any axis
 * goes past 30 in magnitude, calls the shake listener and plays a sound. Only the constructor sets
 * isYaoyiyao, and the first detection clears it, so an instance fires at most once. onResume must
 * run before a shake, since it loads the sound and sets sourceid.
 */
package base;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;

import com.synerex.easylife.R;

public class ShakeUtils implements SensorEventListener {

    Context context;

    /**
     * 定义一个宏 表示当前的加速度的最大幅度值大于多少则 认为检测到摇一摇效果
     */
    private static final int SENSOR_VALUE = 30;

    private boolean isYaoyiyao = false;

    private SensorManager mSensorManager = null;

    private OnShakeListener mOnShakeListener = null;

    private SoundPool soundPool;

    public ShakeUtils(Context context, boolean isYaoyiyao) {
        this.context = context;
        this.isYaoyiyao = isYaoyiyao;
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        soundPool = new SoundPool(10,AudioManager.STREAM_SYSTEM,5);
    }

    public void setOnShakeListener(OnShakeListener listener) {
        mOnShakeListener = listener;
    }

    public void onResume() {
        // Registers at the normal delay; each call also loads the sound again and overwrites
        // sourceid with the new id.
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        //加载指定音乐
        sourceid = soundPool.load(context, R.raw.yaoyiyao, 0);
    }

    int sourceid;
    public void onPause() {
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // 传感器信息改变时执行该方法
        int sensorType = event.sensor.getType();
        float[] values = event.values;
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            if ((Math.abs(values[0]) > SENSOR_VALUE || Math.abs(values[1]) > SENSOR_VALUE || Math.abs(values[2]) > SENSOR_VALUE)) {
                System.out.println("sensor value ==  " + values[0] + " " + values[1] + " " + values[2]);
                // 摇动手机后，回调并播放提示音（只触发一次）
                if (mOnShakeListener != null && isYaoyiyao) {
                    mOnShakeListener.onShake();
                    // Left and right volume 1, priority 0, no loop, normal rate.
                    soundPool.play(sourceid, 1, 1, 0, 0, 1);
                    isYaoyiyao = false;
                }
            }
        }
    }

    public interface OnShakeListener {
        /**
         * 摇一摇回调接口，只要activity实现这个接口
         * 在对应的返回的时候做相应的操作就可以
         */
        public void onShake();
    }
}
