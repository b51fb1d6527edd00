import javax.microedition.lcdui.Graphics;

/**
 * A screen the engine runs. When a screen loads, the engine calls runCommand(1) to runCommand(5)
 * in order, then enter(), then update and paint each frame, and release() when it leaves; a
 * released screen is not used again.
 */
public interface Screen {
   void runCommand(int step);

   void enter();

   void release();

   /**
    * ms is the time since the previous tick.
    */
   void update(int ms);

   void paint(Graphics g);
}
