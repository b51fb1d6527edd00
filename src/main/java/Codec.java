/**
 * Stand-in for the game's own decoder of hidden resources: the real decoding is not part of this
 * project, so decode hands its bytes on unchanged.
 */
public final class Codec {
   /**
    * The array passed in is returned itself, not a copy.
    */
   public static byte[] decode(byte[] data) {
      return data;
   }
}
