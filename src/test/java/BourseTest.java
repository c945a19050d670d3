/*
 * Tests the computer menu's buying and selling, the web sites screen, reading the prices and the
 * weather, and what a failed download does. The prices and the weather come from the data that Jeu
 * serves; the weather and proxy tests change that shared setup and put it back in finally blocks.
 */
import static org.junit.Assert.*;

import java.net.ServerSocket;

import org.junit.Test;

// Buying, selling, web sites, quotes and weather
public class BourseTest {

	// THE QUOTE THREAD'S WEATHER STEP, UNTIL IT WAITS 60 S
	static Thread meteo(recession_kid5_5 k) throws Exception {
		// url_value 6 makes process() start at the weather step; it runs on its own thread, and
		// the caller polls every 10 ms, for up to 5 s, until url_value reaches 7.
		k.url_value = 6;
		Thread meteo = new Thread(k.parser::process);
		// As a daemon, the thread left waiting cannot keep the JVM alive after the tests end.
		meteo.setDaemon(true);
		meteo.start();
		for (int i = 0; i < 500 && k.url_value < 7; i++) {
			Thread.sleep(10);
		}
		return meteo;
	}

	@Test
	public void buyingPaysAmountTimesPrice() throws Exception {
		recession_kid5_5 k = Jeu.salle();
		Jeu.menu(k, 200, 200, recession_kid5_5.MainOrdi.ACH);
		Jeu.bouton(k, recession_kid5_5.Actions.GOOGLE);
		Jeu.bouton(k, recession_kid5_5.Actions.R);
		Jeu.bouton(k, recession_kid5_5.Actions.OUI);
		// 5123 is 10 shares times Google's 512.3; a single R raised the amount from 0 to 10.
		assertEquals(1500000 - 5123, k.money);
		assertEquals(10, k.nb_google);
		k.draw();
		assertTrue(k.scene instanceof recession_kid5_5.Actions);
	}

	@Test
	public void buyingStepsByTenAndNeedsTheMoney() throws Exception {
		recession_kid5_5 k = Jeu.salle();
		k.money = 3000;
		recession_kid5_5.Actions a = (recession_kid5_5.Actions) Jeu.menu(k, 200, 200, recession_kid5_5.MainOrdi.ACH);
		Jeu.bouton(k, recession_kid5_5.Actions.APPLE);
		Jeu.bouton(k, recession_kid5_5.Actions.R);
		Jeu.bouton(k, recession_kid5_5.Actions.R);
		Jeu.bouton(k, recession_kid5_5.Actions.L);
		assertEquals(10, a.nb);
		// Two L presses from 10 leave 0, because the amount does not go below zero.
		Jeu.bouton(k, recession_kid5_5.Actions.L);
		Jeu.bouton(k, recession_kid5_5.Actions.L);
		assertEquals(0, a.nb);
		Jeu.bouton(k, recession_kid5_5.Actions.R);
		Jeu.bouton(k, recession_kid5_5.Actions.R); // 20 x 190.3 > 3000
		Jeu.bouton(k, recession_kid5_5.Actions.OUI);
		assertEquals(3000, k.money);
		assertEquals(0, k.nb_apple);
		k.draw();
		// After OUI, a new Actions scene is built whether or not the purchase went through.
		assertNotSame(a, k.scene);
		assertTrue(k.scene instanceof recession_kid5_5.Actions);

		a = (recession_kid5_5.Actions) k.scene;
		Jeu.bouton(k, recession_kid5_5.Actions.BOEING);
		Jeu.bouton(k, recession_kid5_5.Actions.NON);
		k.draw();
		assertNotSame(a, k.scene);
		// After NON, the rebuilt scene has its confirmation menu hidden.
		assertFalse(((recession_kid5_5.Actions) k.scene).menu.display);
	}

	@Test
	public void sellingOffersOnlyWhatIsHeldAndStopsAtIt() throws Exception {
		recession_kid5_5 k = Jeu.salle();
		k.nb_microsoft = 20;
		recession_kid5_5.Actions a = (recession_kid5_5.Actions) Jeu.menu(k, 200, 200, recession_kid5_5.MainOrdi.VEND);
		// Only stocks actually held are offered for sale.
		assertTrue(a.boutons[recession_kid5_5.Actions.MICROSOFT].actif);
		assertFalse(a.boutons[recession_kid5_5.Actions.GOOGLE].actif);
		assertFalse(a.boutons[recession_kid5_5.Actions.GM].actif);
		Jeu.bouton(k, recession_kid5_5.Actions.MICROSOFT);
		Jeu.bouton(k, recession_kid5_5.Actions.R);
		assertEquals(20, a.nb);
		Jeu.bouton(k, recession_kid5_5.Actions.L);
		Jeu.bouton(k, recession_kid5_5.Actions.R);
		Jeu.bouton(k, recession_kid5_5.Actions.R);
		// R stops at the 20 shares held.
		assertEquals(20, a.nb);
		Jeu.bouton(k, recession_kid5_5.Actions.OUI);
		// 603 is 20 times Microsoft's 30.15.
		assertEquals(1500000 + 603, k.money);
		assertEquals(0, k.nb_microsoft);
	}

	@Test
	public void webSitesAskForADiskThenGoBack() throws Exception {
		recession_kid5_5 k = Jeu.salle();
		assertTrue(Jeu.menu(k, 200, 200, recession_kid5_5.MainOrdi.SITES) instanceof recession_kid5_5.Porn);
		Jeu.bouton(k, recession_kid5_5.Porn.RETOUR);
		k.draw();
		assertTrue(k.scene instanceof recession_kid5_5.Main);
	}

	@Test
	public void quotePagesGiveTheSixPricesAndTheWeatherTheRain() throws Exception {
		recession_kid5_5 k = Jeu.demarrer();
		// The served data holds 512.30, 190.32, 74.10 and 34.56; with zero tolerance, the asserts
		// expect 512.3, 190.3, 74.1 and 3.5.
		assertEquals(512.3f, k.google, 0);
		assertEquals(95.47f, k.mcdonalds, 0);
		assertEquals(74.1f, k.boeing, 0);
		assertEquals(190.3f, k.apple, 0);
		assertEquals(30.15f, k.microsoft, 0);
		assertEquals(3.5f, k.generalmotors, 0); // 34.5 WITHOUT ITS SECOND CHARACTER
		// The served condition "Light Rain" sets _pluie.
		assertTrue(k._pluie);

		Jeu.donnees("Sunny");
		try {
			meteo(k);
			assertFalse(k._pluie);
		}
		finally {
			// The data file is shared by every later test, so its rainy condition is written back.
			Jeu.donnees("Light Rain");
		}
	}

	@Test
	public void onlyTheRainConditionsMakeItRain() throws Exception {
		recession_kid5_5 k = Jeu.demarrer();
		for (String condition : new String[] {"Rain", "Ligh", "Show", "Few "}) {
			k._pluie = false;
			// The four strings that make it rain show that the match is case-sensitive and that
			// "Few" needs its trailing space.
			k.parserstring = condition;
			k.parser.meteo();
			assertTrue(condition, k._pluie);
		}
		// _pluie is not reset here: the first loop left it true, so each case also shows that
		// meteo() clears it.
		for (String condition : new String[] {"Sunn", "Few", "rain"}) {
			k.parserstring = condition;
			k.parser.meteo();
			assertFalse(condition, k._pluie);
		}
	}

	@Test
	public void aFailedDownloadShowsTheErrorScreenUntilEnterAndTheQuotesGoOn() throws Exception {
		recession_kid5_5 k = Jeu.salle();
		// Opening a socket and closing it again gives a port with nothing listening, so every
		// fetch through the proxy fails.
		ServerSocket ferme = new ServerSocket(0);
		ferme.close();
		Jeu.proxy(ferme.getLocalPort());
		try {
			k.url_value = 0;
			k.parserstring = "512.30";
			k.parser.process();
			// It is set true beforehand to show that a failed weather read leaves it unchanged.
			k._pluie = true;
			assertTrue(meteo(k).isAlive()); // THE WEATHER FAILS TOO
			assertTrue(k._pluie);
		}
		finally {
			Jeu.proxy(Jeu.serveur.getAddress().getPort());
		}
		assertTrue(k.error);
		// The error screen stays up through an ordinary frame and closes only on ENTER.
		k.draw();
		assertTrue(k.error);
		k.keyPressed = true;
		k.key = recession_kid5_5.ENTER;
		k.draw();
		assertFalse(k.error);
	}
}
