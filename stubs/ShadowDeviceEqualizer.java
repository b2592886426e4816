// Stand-in for the device's audio effects: under Robolectric, answers Equalizer's queries as a
// 5-band device does (or with the bands that -Dequalizer.bands gives) until a value is set; values set
// are stored and read back by ShadowAudioEffect.

import android.media.audiofx.Equalizer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

@Implements(Equalizer.class)
public class ShadowDeviceEqualizer extends ShadowEqualizer {

	/** Band i runs from EDGES[i] to EDGES[i + 1], in milliHertz. */
	static final int[] EDGES = {30000, 120000, 460000, 1800000, 7000000, 20000000};

	@Override
	protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer key) {
		ByteBuffer param = key.duplicate().order(ByteOrder.nativeOrder());
		ByteBuffer value = ByteBuffer.allocate(8).order(ByteOrder.nativeOrder());
		switch (param.getInt(0)) {
			case Equalizer.PARAM_NUM_BANDS:
				return Optional.of(value.putShort(0, Short.parseShort(System.getProperty("equalizer.bands", "5"))).limit(2));
			case Equalizer.PARAM_LEVEL_RANGE:
				return Optional.of(value.putShort(0, (short) -1500).putShort(2, (short) 1500).limit(4));
			case Equalizer.PARAM_BAND_LEVEL:
				return Optional.of(value.putShort(0, (short) 0).limit(2));
			case Equalizer.PARAM_BAND_FREQ_RANGE:
				int band = param.getInt(4);
				return Optional.of(value.putInt(0, EDGES[band]).putInt(4, EDGES[band + 1]));
			default:
				return super.getDefaultParameter(key);
		}
	}
}
