// Stand-in for the device's audio effects: under Robolectric, BassBoost has no shadow of its own;
// this one answers as a device does (strength supported, strength 0 until set).

import android.media.audiofx.BassBoost;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioEffect;

@Implements(BassBoost.class)
public class ShadowDeviceBassBoost extends ShadowAudioEffect {

	@Override
	protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer key) {
		ByteBuffer value = ByteBuffer.allocate(4).order(ByteOrder.nativeOrder());
		switch (key.duplicate().order(ByteOrder.nativeOrder()).getInt(0)) {
			case BassBoost.PARAM_STRENGTH_SUPPORTED:
				return Optional.of(value.putInt(0, 1));
			case BassBoost.PARAM_STRENGTH:
				return Optional.of(value.putShort(0, (short) 0).limit(2));
			default:
				return super.getDefaultParameter(key);
		}
	}
}
