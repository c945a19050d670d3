import static org.junit.Assert.*;

import org.junit.Test;

public class DemarrageTest {

	@Test
	public void setupOpensTheLanguageScreen() throws Exception {
		recession_kid5_5 k = Jeu.demarrer();
		assertEquals(640, k.width);
		assertEquals(480, k.height);
		assertEquals(recession_kid5_5.OPENGL, k.g.getClass().getName());
		assertEquals("Recession Kid ", k.frame.getTitle());
		k.draw();
		assertTrue(k.scene instanceof recession_kid5_5.Langue);
	}
}
