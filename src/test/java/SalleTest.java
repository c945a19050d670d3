/*
 * Tests the main room: its clock, what moves each frame, the label shown under the objects, and
 * the menu each object opens. They also cover coke, with its overdose, the call girl, the income
 * paid by salaire, the random events it may open and the news banner. Several steps call
 * salaire.run() directly rather than waiting for its timer.
 */
import static org.junit.Assert.*;

import org.junit.Test;

// Main room, coke, call girl, income, random events, news
public class SalleTest {

	// Brightest red in the object label's box, under the room
	static int label(recession_kid5_5 k, int x, int y) {
		// It sets the mouse position and draws a frame, then takes the highest red byte (bits 16
		// to 23) over x 270 to 399 and y 385 to 404.
		k.mouseX = x;
		k.mouseY = y;
		k.draw();
		int max = 0;
		for (int i = 270; i < 400; i++) {
			for (int j = 385; j < 405; j++) {
				max = Math.max(max, (k.g.get(i, j) >> 16) & 0xff);
			}
		}
		return max;
	}

	@Test
	public void theRoomRunsOnNewYorkTimeAndOpensItsObjects() throws Exception {
		recession_kid5_5 k = Jeu.salle();
		// The hour is shifted by 18 modulo 24: at hour 10 the game's heure is 4.
		assertEquals((k.hour() + 18) % 24, k.heure);
		float banner = k.banner.x;
		float nuages = k._screen.x;
		float pluie = k._screen.pluie_y;
		k.draw();
		assertEquals(banner - 1, k.banner.x, 0);
		assertEquals(nuages + 0.5f, k._screen.x, 0);
		// One frame moves the banner left by 1 and the clouds right by 0.5; the rain moves only
		// while _pluie is set.
		assertNotEquals(pluie, k._screen.pluie_y, 0);
		k._pluie = false;
		pluie = k._screen.pluie_y;
		k.draw();
		assertEquals(pluie, k._screen.pluie_y, 0);

		assertEquals(0, label(k, 5, 5));
		// Over empty space the label box has no red; over the computer it is brighter than 128.
		assertTrue(label(k, 200, 200) > 128);

		int[][] objets = {{200, 200}, {370, 280}, {480, 200}, {580, 280}};
		Class<?>[] menus = {recession_kid5_5.MainOrdi.class, recession_kid5_5.MainCoke.class,
			recession_kid5_5.MainPhone.class, recession_kid5_5.MainJournal.class};
		for (int i = 0; i < 4; i++) {
			// A fresh room each round keeps the menu opened by the previous object from taking the
			// click.
			k.current_scene = k.new Main();
			Jeu.clic(k, objets[i][0], objets[i][1]);
			k.draw();
			assertEquals(menus[i], k.scene.getClass());
		}
	}

	@Test
	public void everyThirdSniffIsAnOverdose() throws Exception {
		recession_kid5_5 k = Jeu.salle();
		for (int i = 1; i <= 3; i++) {
			assertTrue(Jeu.menu(k, 370, 280, recession_kid5_5.MainCoke.SNIFF) instanceof recession_kid5_5.Sniff);
			Jeu.bouton(k, recession_kid5_5.Sniff.RETOUR);
			// Each sniff costs 10,000, charged on RETOUR.
			assertEquals(1500000 - i * 10000, k.money);
			k.draw();
			assertEquals(i < 3, k.scene instanceof recession_kid5_5.Main);
		}
		assertTrue(k.scene instanceof recession_kid5_5.OD);
		// The third sniff opens the overdose and resets coco to 0; leaving it costs 80,000 when
		// rnd_od is 1, otherwise 120,000, taken from 1,470,000.
		assertEquals(0, k.coco);
		Jeu.bouton(k, recession_kid5_5.OD.RETOUR);
		assertEquals(1470000 - (k.rnd_od == 1 ? 80000 : 120000), k.money);
		k.draw();
		assertTrue(k.scene instanceof recession_kid5_5.Main);
	}

	@Test
	public void theCallGirlCostsTenThousandOnLeaving() throws Exception {
		recession_kid5_5 k = Jeu.salle();
		assertTrue(Jeu.menu(k, 480, 200, recession_kid5_5.MainPhone.PUTE) instanceof recession_kid5_5.Pute);
		// The call girl is charged on leaving, not on opening.
		assertEquals(1500000, k.money);
		Jeu.bouton(k, recession_kid5_5.Pute.RETOUR);
		assertEquals(1490000, k.money);
		k.draw();
		assertTrue(k.scene instanceof recession_kid5_5.Main);
	}

	@Test
	public void eachCompanyAndBuildingOwnedPaysItsIncome() throws Exception {
		recession_kid5_5 k = Jeu.salle();
		// With event off, salaire.run() only pays: 285,000 for the five companies, then 1,930,000
		// for the four buildings, added to 1,785,000.
		k.event = false;
		k.salaire.run();
		assertEquals(1500000, k.money);
		k.st_disney = k.st_starbucks = k.st_fed = k.st_yahoo = k.st_coca = true;
		k.salaire.run();
		assertEquals(1500000 + 285000, k.money);
		k.st_disney = k.st_starbucks = k.st_fed = k.st_yahoo = k.st_coca = false;
		k.st_bat1 = k.st_bat2 = k.st_bat3 = k.st_bat4 = 1;
		k.salaire.run();
		assertEquals(1785000 + 1930000, k.money);
	}

	@Test
	public void anEventOpensInARoomAndItsChoiceCostsItsPrice() throws Exception {
		recession_kid5_5 k = Jeu.salle();
		k.salaire.run();
		k.draw();
		recession_kid5_5.RandomEvent e = (recession_kid5_5.RandomEvent) k.scene;
		// Each event has a block of five texts: with rnd 2, nb1 is 82 and the second choice shows
		// _text[86].
		assertEquals(77 + 5 * (e.rnd - 1), e.nb1);
		assertEquals(k._text[e.nb1 + 4], e.boutons[1].message);
		Jeu.bouton(k, recession_kid5_5.RandomEvent.CHOIX2);
		assertEquals(1500000 - e.rnd_prix2, k.money);
		assertTrue(k.current_scene instanceof recession_kid5_5.Main);

		k.money = 1500000;
		k.current_scene = k.new Sniff();
		k.draw();
		k.salaire.run();
		// An event does not interrupt the sniff scene, but it does replace the web sites scene.
		assertTrue(k.current_scene instanceof recession_kid5_5.Sniff);
		k.current_scene = k.new Porn();
		k.draw();
		k.salaire.run();
		e = (recession_kid5_5.RandomEvent) k.current_scene;
		Jeu.bouton(k, recession_kid5_5.RandomEvent.CHOIX1);
		assertEquals(1500000 - e.rnd_prix1, k.money);
	}

	@Test
	public void theLatestHeadlineGoesIntoTheBannerAtMostEveryMinute() throws Exception {
		recession_kid5_5 k = Jeu.salle();
		// Setting feedLast to -feedRate makes the next frame due for a feed read; the first
		// headline served is the one shown.
		k.feedLast = -k.feedRate;
		k.draw();
		assertEquals("Banks ask for a second bail-out", k.news);
		k.news = " ";
		// A minute has not passed, so the banner keeps its text.
		k.draw();
		assertEquals(" ", k.news);
	}
}
