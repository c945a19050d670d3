/*
 * Covers start-up from setup() to the language screen, the texts each language loads, the reset of
 * every saved field on a new game, a save and load round trip through data/save.txt, and game over
 * with its retry. Each test starts a fresh instance through Jeu, which stops the previous one's
 * sound.
 */
import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

// Start, language, new game, save and load, game over
public class DemarrageTest {

	@Test
	public void setupOpensTheLanguageScreen() throws Exception {
		recession_kid5_5 k = Jeu.demarrer();
		assertEquals(640, k.width);
		assertEquals(480, k.height);
		// The OPENGL name is expected because the test classpath's PGraphics3D takes the place of
		// that renderer.
		assertEquals(recession_kid5_5.OPENGL, k.g.getClass().getName());
		assertEquals("Recession Kid ", k.frame.getTitle());
		// setup() has already started the quote thread.
		assertTrue(k.thread.isAlive());
		k.draw();
		assertTrue(k.scene instanceof recession_kid5_5.Langue);
	}

	@Test
	public void eachLanguageLoadsItsTextsThenTheTitle() throws Exception {
		recession_kid5_5 k = Jeu.demarrer();
		Jeu.bouton(k, recession_kid5_5.Langue.FRANCAIS);
		// Each language loads 107 texts, with a different first entry.
		assertEquals(107, k._text.length);
		assertEquals("Acheter des actions", k._text[0]);
		assertTrue(k._money.isPlaying());
		k.draw();
		assertTrue(k.scene instanceof recession_kid5_5.Titre);

		k = Jeu.demarrer();
		Jeu.bouton(k, recession_kid5_5.Langue.ENGLISH);
		assertEquals(107, k._text.length);
		assertEquals("Buy stocks", k._text[0]);
	}

	@Test
	public void newGameResetsEverySavedField() throws Exception {
		recession_kid5_5 k = Jeu.demarrer();
		Jeu.bouton(k, recession_kid5_5.Langue.ENGLISH);
		// Every field a save holds is changed away from its default so that NEW must reset each
		// one.
		k.money = 5;
		k.nb_generalmotors = 40;
		k.st_bat4 = 1;
		k.st_coca = true;
		k.del_fed = true;
		k.expu = true;
		k.coco = 2;
		Jeu.bouton(k, recession_kid5_5.Titre.NEW);
		assertEquals(1500000, k.money);
		assertEquals(0, k.nb_generalmotors);
		assertEquals(0, k.st_bat4);
		assertFalse(k.st_coca || k.del_fed || k.expu);
		assertEquals(0, k.coco);
		assertTrue(k.titre.isLooping());
		k.draw();
		assertTrue(k.scene instanceof recession_kid5_5.Main);
	}

	@Test
	public void saveThenLoadBringsTheGameBack() throws Exception {
		Path save = Paths.get("data/save.txt"); // THE PLAYER'S OWN SAVE IS PUT BACK AFTER
		// The bytes are kept in memory and, in finally, written back or, if there was no file, the
		// file is deleted again.
		byte[] avant = Files.exists(save) ? Files.readAllBytes(save) : null;
		try {
			Files.deleteIfExists(save); // NO SAVE YET: THE GAME STARTS AS IT IS
			recession_kid5_5 n = Jeu.demarrer();
			Jeu.bouton(n, recession_kid5_5.Langue.ENGLISH);
			// Loading with no save file keeps the default 1,500,000 and still opens the room.
			Jeu.bouton(n, recession_kid5_5.Titre.LOAD);
			assertEquals(1500000, n.money);
			n.draw();
			assertTrue(n.scene instanceof recession_kid5_5.Main);

			recession_kid5_5 k = Jeu.salle();
			k.money = 1234567;
			k.nb_apple = 30;
			k.st_bat3 = 1;
			k.st_fed = true;
			k.del_fed = true;
			k.expu = true;
			k.coco = 2;
			Jeu.clic(k, 200, 200);
			Jeu.bouton(k, recession_kid5_5.MainOrdi.SAUV);
			// A save writes 23 lines.
			assertEquals(23, Files.readAllLines(save).size());
			// The save notice keeps st_save true for 99 more frames, and the room stays open
			// throughout.
			for (int i = 1; i < 100; i++) {
				k.draw();
				assertTrue(k.scene instanceof recession_kid5_5.Main);
				assertTrue(k.st_save);
			}
			k.draw(); // THE NOTICE'S 100TH FRAME
			assertFalse(k.st_save);

			recession_kid5_5 l = Jeu.demarrer();
			Jeu.bouton(l, recession_kid5_5.Langue.ENGLISH);
			Jeu.bouton(l, recession_kid5_5.Titre.LOAD);
			assertEquals(1234567, l.money);
			assertEquals(30, l.nb_apple);
			assertEquals(1, l.st_bat3);
			assertTrue(l.st_fed && l.del_fed && l.expu);
			assertEquals(2, l.coco);
			l.draw();
			assertTrue(l.scene instanceof recession_kid5_5.Main);
		}
		finally {
			if (avant != null) {
				Files.write(save, avant);
			}
			else {
				Files.deleteIfExists(save);
			}
		}
	}

	@Test
	public void noMoneyIsGameOverAndRetryGoesBackToTheTitle() throws Exception {
		recession_kid5_5 k = Jeu.salle();
		// Only zero money ends the game; 1 keeps the room open.
		k.money = 1;
		k.draw();
		assertTrue(k.scene instanceof recession_kid5_5.Main);
		k.money = 0;
		k.draw();
		assertTrue(k.scene instanceof recession_kid5_5.GameOver);
		Jeu.bouton(k, recession_kid5_5.GameOver.RETRY);
		// Retrying sets the money to 10 and returns to the title.
		assertEquals(10, k.money);
		k.draw();
		assertTrue(k.scene instanceof recession_kid5_5.Titre);
	}
}
