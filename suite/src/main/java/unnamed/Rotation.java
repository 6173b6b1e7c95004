/*
 * Rotation is a static helper, with a private constructor so it cannot be instantiated, that
 * remaps the four directional key codes -1 to -4 so that input follows a Sprite rotation
 * transform.
 */
package unnamed;

import javax.microedition.lcdui.game.Sprite;

public final class Rotation
{
	private Rotation()
	{
	}

	// Maps a directional key code (-1 to -4) to the key code matching the given transform
	public static int rotate( int transform, int buttonId )
	{
		int newButtonId = buttonId;

		// Only the three pure rotations change the code; TRANS_NONE, the mirror transforms and any
		// key code outside -4 to -1 return buttonId unchanged.
		switch (transform)
		{
			case Sprite.TRANS_NONE:
				break;

			// For example, TRANS_ROT90 turns -4 into -1, and TRANS_ROT270 applies the reverse
			// mapping, so -1 maps back to -4.
			case Sprite.TRANS_ROT90:
			{
				switch (buttonId)
				{
					case -4:
						newButtonId = -1;
						break;
					case -3:
						newButtonId = -2;
						break;
					case -2:
						newButtonId = -4;
						break;
					case -1:
						newButtonId = -3;
						break;
				}
			}
			break;

			case Sprite.TRANS_ROT180:
			{
				switch (buttonId)
				{
					case -4:
						newButtonId = -3;
						break;
					case -3:
						newButtonId = -4;
						break;
					case -2:
						newButtonId = -1;
						break;
					case -1:
						newButtonId = -2;
						break;
				}
			}
			break;

			case Sprite.TRANS_ROT270:
			{
				switch (buttonId)
				{
					case -4:
						newButtonId = -2;
						break;
					case -3:
						newButtonId = -1;
						break;
					case -2:
						newButtonId = -3;
						break;
					case -1:
						newButtonId = -4;
						break;
				}
			}
			break;

		}

		return newButtonId;
	}

}
