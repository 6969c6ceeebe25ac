import static org.junit.Assert.*;

import java.awt.Frame;

import javax.swing.JFrame;

import org.junit.Before;
import org.junit.Test;

import processing.core.PGraphicsJava2D;

/**
 * Drives the sketch frame by frame as Processing does: the mouse and key fields are set as
 * Processing's event handling sets them, then draw() is called once a frame. Needs an X display.
 */
public class Vu_HaTest {
	Vu_Ha sketch;

	@Before
	public void start() {
		sketch = new Vu_Ha();
		// An offscreen 500x500 renderer stands in for the window, and beginDraw() runs before
		// setup() so its drawing calls have a target.
		PGraphicsJava2D g = new PGraphicsJava2D();
		g.setParent(sketch);
		g.setSize(500, 500);
		sketch.g = g;
		g.beginDraw();
		sketch.setup();
	}

	void frame(int x, int y, boolean pressed) {
		sketch.mouseX = x;
		sketch.mouseY = y;
		sketch.mousePressed = pressed;
		sketch.draw();
	}

	void frames(int n, int x, int y, boolean pressed) {
		for (int i = 0; i < n; i++) frame(x, y, pressed);
	}

	Vu_Ha.Effect effect(int i) {
		return (Vu_Ha.Effect) sketch.effects.get(i);
	}

	@Test
	public void mainOpensTheWindowAndDrawsTheScene() throws Exception {
		Vu_Ha.main(new String[0]);
		Vu_Ha shown = null;
		// Polls for up to 200 x 50 ms, about ten seconds, until the titled window shows a sketch
		// that has drawn ten frames.
		for (int i = 0; i < 200 && (shown == null || shown.frameCount < 10); i++) {
			for (Frame f : Frame.getFrames())
				if (f.isVisible() && f.getTitle().equals("Vu_Ha")) shown = (Vu_Ha) ((JFrame) f).getContentPane().getComponent(0);
			Thread.sleep(50);
		}
		assertNotNull(shown);
		assertTrue(shown.frameCount >= 10);
		assertEquals(500, shown.width);
		shown.noLoop();		// let the frame in progress finish before reading its pixels
		Thread.sleep(200);
		assertEquals(shown.choice1, shown.get(460, 50));	// lamp centre shows the first colour
		assertEquals(shown.color(102, 51, 0), shown.get(2, 490));	// backdrop
		assertEquals(shown.choice3, shown.get(480, 400));	// third menu box
		// Both the sketch and its window are disposed so the loop stops and no window outlives the
		// test.
		shown.dispose();
		shown.frame.dispose();
	}

	@Test
	public void holdingTheMouseOnTheDeskDropsAndDrains() {
		frame(150, 250, true);
		assertEquals(1, sketch.effects.size());
		assertEquals(sketch.fmax - 1, sketch.flvl);
		assertEquals(0, sketch.offset);		// straw lowered
		frames(10, 50, 470, false);
		assertEquals(sketch.strawOffset, sketch.offset);	// straw raised
		assertEquals(10, effect(0).getSpread());	// the drop grows into rings
		assertNotEquals(sketch.color(255), sketch.g.get(150, 250));
	}

	@Test
	public void aFullStrawGives79DropsThenNone() {
		frames(100, 150, 250, true);
		// The straw holds 79 drops; the other 21 presses find it at fmin and drop nothing.
		assertEquals(79, sketch.effects.size());
		assertEquals(sketch.fmin, sketch.flvl);
		assertEquals(sketch.color(255), sketch.g.get(150, 250));	// empty straw tip is white
	}

	@Test
	public void pressesOutsideTheDropAreaOrOnItsEdgeDropNothing() {
		frame(5, 5, true);
		frame(25, 100, true);		// left edge, excluded
		frame(180, 470, true);		// bottom edge, excluded
		assertEquals(0, sketch.effects.size());
		assertEquals(sketch.fmax, sketch.flvl);
		frame(200, 460, true);		// lower rectangle of the drop area
		assertEquals(1, sketch.effects.size());
	}

	@Test
	public void holdingTheMouseOnTheLampRefillsUpToFull() {
		frames(10, 150, 250, true);
		// Each drop lowers flvl by one, so ten drops leaving 70 means fmax is 80.
		assertEquals(70, sketch.flvl);
		frame(420, 50, true);
		// One lamp frame adds 4, so five more frames would pass 80 without the cap.
		assertEquals(74, sketch.flvl);
		frames(5, 420, 50, true);
		assertEquals(sketch.fmax, sketch.flvl);		// refill stops at fmax
	}

	@Test
	public void pressingAMenuBoxChoosesTheLiquid() {
		frame(480, 390, true);
		assertEquals(sketch.choice3, sketch.liquid);
		frame(300, 300, true);
		assertEquals(sketch.choice3, sketch.g.get(460, 50));	// lamp centre
		assertEquals(sketch.choice3, sketch.g.get(300, 300));	// straw tip
		assertEquals(sketch.choice3, sketch.g.get(325, 264));	// trail
		assertEquals(sketch.choice3, effect(0).getColor());		// the new drop
		// A press on the line between boxes chooses nothing, so the earlier choice stays.
		frame(480, 340, true);		// border line between the first two boxes
		assertEquals(sketch.choice3, sketch.liquid);
	}

	@Test
	public void nearDropsAreReplacedByBlendedDrops() {
		frame(150, 250, true);
		frame(155, 250, true);
		Vu_Ha.Effect first = effect(0), second = effect(1);
		int c1 = first.getColor(), c2 = second.getColor();
		frame(50, 470, false);
		assertNotSame(first, effect(0));
		assertNotSame(second, effect(1));
		assertTrue(effect(0).isBlended() && effect(1).isBlended());
		assertEquals(sketch.color(blend(sketch.red(c1), sketch.red(c2)), blend(sketch.green(c1), sketch.green(c2)),
				blend(sketch.blue(c1), sketch.blue(c2))), effect(0).getColor());
		Vu_Ha.Effect blended = effect(0);
		frame(50, 470, false);
		assertSame(blended, effect(0));		// a blended pair is left alone
	}

	float blend(float a, float b) {
		// The larger channel less a tenth of the smaller, e.g. 200 and 100 give 190.
		return Math.max(a, b) - Math.min(a, b) / 10;
	}

	@Test
	public void dropsTenPixelsApartStayUnblended() {
		frame(150, 250, true);
		frame(160, 250, true);
		frame(50, 470, false);
		assertFalse(effect(0).isBlended() || effect(1).isBlended());
	}

	@Test
	public void holdingSpaceClearsEveryDropAndOtherKeysDoNot() {
		frames(3, 150, 250, true);
		// keyPressed stays true across frames, as when a key is held.
		sketch.keyPressed = true;
		sketch.key = 'a';
		frame(50, 470, false);
		assertEquals(3, sketch.effects.size());
		sketch.key = ' ';
		frame(50, 470, false);
		assertEquals(0, sketch.effects.size());
	}
}
