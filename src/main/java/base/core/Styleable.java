package base.core;

import com.shrill.segment.beddings.R;

/**
 * The declare-styleable attribute sets that custom views read: index 0 of AnchorMediaView is its
 * title, index 1 its data type.
 */
public class Styleable {
    public static final int[] AnchorMediaView = R.styleable.AnchorMediaView;
}
