/*
 * Drives the game the way a player does, through Jeu's clicks on room objects and buttons, then
 * checks money, ownership flags and the current scene. Fights follow a fixed order: combat() opens
 * one, and commande() waits for its menu before clicking. The tests cover takeovers, relocations,
 * buildings and evictions. Scenes built with k.new ... and set as current_scene skip the room
 * clicks for a second case.
 */
import static org.junit.Assert.*;

import org.junit.Test;

// Takeover fight, relocation, buildings, evictions
public class AffairesTest {

	// Waits for the fight's menu (its 2 s timer, or the end of a move), then gives the command.
	static void commande(recession_kid5_5 k, recession_kid5_5.Fight f, int commande) throws Exception {
		// The 2000-round bound caps the wait; if _menu never reaches 0 (ready), the click still
		// happens and may land on an inactive menu.
		for (int i = 0; i < 2000 && f._menu != 0; i++) {
			k.draw();
			// At 10 ms a frame, 2000 rounds give the -1 state up to 20 s of wall time; other
			// non-zero states advance by drawing alone.
			Thread.sleep(f._menu == -1 ? 10 : 0);
		}
		// The +2, +5 offsets put the click inside the button's box, as Jeu.bouton does.
		Jeu.clic(k, f.boutonsFight[commande].x + 2, f.boutonsFight[commande].y + 5);
	}

	static recession_kid5_5.Fight combat(recession_kid5_5 k, int entreprise) throws Exception {
		// The money is raised so the company's button is active, since a company dearer than the
		// money is not offered.
		k.money = 100000000;
		Jeu.menu(k, 480, 200, recession_kid5_5.MainPhone.ENTR);
		Jeu.bouton(k, entreprise);
		k.draw();
		return (recession_kid5_5.Fight) k.scene;
	}

	@Test
	public void aWonTakeoverMakesTheCompanyOwned() throws Exception {
		recession_kid5_5 k = Jeu.salle();
		recession_kid5_5.Fight f = combat(k, recession_kid5_5.Entr.YAHOO);
		assertTrue(k.battle.isLooping());
		// The fight runs until _menu reaches 4, its end screen, ordering OPA each time the menu is
		// ready.
		for (int i = 0; i < 100000 && f._menu != 4; i++) {
			if (f._menu == 0) {
				commande(k, f, recession_kid5_5.Fight.OPA);
			}
			k.draw();
			Thread.sleep(f._menu == -1 ? 10 : 0);
		}
		assertTrue(f.val <= 0);
		assertTrue(k.money < 100000000);
		// CONTINUER closes the fight: the company becomes owned, the title music loops again and
		// the next frame shows the room.
		Jeu.clic(k, f.boutonsFight[recession_kid5_5.Fight.CONTINUER].x + 2, f.boutonsFight[recession_kid5_5.Fight.CONTINUER].y + 5);
		assertTrue(k.st_yahoo);
		assertTrue(k.titre.isLooping());
		k.draw();
		assertTrue(k.scene instanceof recession_kid5_5.Main);
	}

	@Test
	public void onlyCompaniesNotOwnedAndCheaperThanMoneyAreOffered() throws Exception {
		recession_kid5_5 k = Jeu.salle();
		k.money = 1000000;
		// With 1,000,000 the company is too dear; with 10,000,000 it is affordable but already
		// owned, so it is still not offered.
		assertFalse(k.new Entr().boutons[recession_kid5_5.Entr.YAHOO].actif);
		k.money = 10000000;
		k.st_yahoo = true;
		recession_kid5_5.Entr e = k.new Entr();
		assertFalse(e.boutons[recession_kid5_5.Entr.YAHOO].actif);
		// This loop assumes the indices from DISNEY to FED are contiguous.
		for (int i = recession_kid5_5.Entr.DISNEY; i <= recession_kid5_5.Entr.FED; i++) {
			assertTrue(e.boutons[i].actif);
		}
		assertTrue(e.boutons[recession_kid5_5.Entr.COCA].actif);
	}

	@Test
	public void theBossAnswersWithAHitAParachuteOrNothing() throws Exception {
		recession_kid5_5 k = Jeu.salle();
		recession_kid5_5.Fight f = combat(k, recession_kid5_5.Entr.DISNEY);
		// Indexed by rnd_attack, which takes the values 1 to 3, so slot 0 stays unused.
		boolean[] vu = new boolean[4];
		// The answers are random, so at most 40 rounds are tried before requiring that all three
		// were seen.
		for (int n = 0; n < 40 && !(vu[1] && vu[2] && vu[3]); n++) {
			commande(k, f, recession_kid5_5.Fight._WAIT);
			k.draw();
			int money = k.money;
			int attaque = f.rnd_attack;
			// _menu stays 2 while the boss's answer plays.
			for (int i = 0; i < 1000 && f._menu == 2; i++) {
				k.draw();
			}
			vu[attaque] = true;
			// Answer 3 changes nothing: it leaves the menu at -1 and the money as it was; answers
			// 1 and 2 take val_attack from the money and reopen the menu at 0.
			assertEquals(attaque == 3 ? -1 : 0, f._menu);
			assertEquals(attaque == 3 ? money : money - f.val_attack, k.money);
		}
		assertTrue(vu[1] && vu[2] && vu[3]);
	}

	@Test
	public void theLawyerLowersTheValueAndFleeingGoesBack() throws Exception {
		recession_kid5_5 k = Jeu.salle();
		recession_kid5_5.Fight f = combat(k, recession_kid5_5.Entr.FED);
		commande(k, f, recession_kid5_5.Fight.AVOCAT);
		// The expected value is taken from val_attack as the lawyer's move starts, before _menu 1
		// plays out.
		int val = f.val - f.val_attack;
		for (int i = 0; i < 1000 && f._menu == 1; i++) {
			k.draw();
		}
		assertEquals(val, f.val);
		commande(k, f, recession_kid5_5.Fight.FUITE);
		for (int i = 0; i < 1000 && k.current_scene == f; i++) {
			k.draw();
		}
		assertTrue(k.current_scene instanceof recession_kid5_5.Main);
		// Fleeing returns to the room without the company becoming owned.
		assertFalse(k.st_fed);
	}

	@Test
	public void relocatingAnOwnedCompanyEarnsAndRefusingCosts() throws Exception {
		recession_kid5_5 k = Jeu.salle();
		// Yahoo and Starbucks are owned and not yet relocated; Disney is owned but already
		// relocated; Coca is not owned.
		k.st_yahoo = k.st_starbucks = k.st_disney = k.del_disney = true;
		recession_kid5_5.Deloc d = (recession_kid5_5.Deloc) Jeu.menu(k, 480, 200, recession_kid5_5.MainPhone.DEL);
		assertTrue(d.boutons[recession_kid5_5.Deloc.YAHOO].actif && d.boutons[recession_kid5_5.Deloc.YAHOO].visible);
		assertTrue(d.boutons[recession_kid5_5.Deloc.STAR].actif && d.boutons[recession_kid5_5.Deloc.STAR].visible);
		assertFalse(d.boutons[recession_kid5_5.Deloc.DISNEY].actif);
		assertFalse(d.boutons[recession_kid5_5.Deloc.COCA].actif);
		Jeu.bouton(k, recession_kid5_5.Deloc.YAHOO);
		Jeu.bouton(k, recession_kid5_5.Deloc.OUI);
		// OUI alone leaves the money untouched; the gain of nb_ouv times revenus is paid on
		// RETOUR2.
		assertEquals(1500000, k.money);
		Jeu.bouton(k, recession_kid5_5.Deloc.RETOUR2);
		assertEquals(1500000 + d.nb_ouv * d.revenus, k.money);
		assertTrue(k.del_yahoo);
		assertTrue(k.current_scene instanceof recession_kid5_5.Main);

		k.money = 1500000;
		k.current_scene = d = k.new Deloc();
		Jeu.bouton(k, recession_kid5_5.Deloc.STAR);
		Jeu.bouton(k, recession_kid5_5.Deloc.NON);
		Jeu.bouton(k, recession_kid5_5.Deloc.RETOUR2);
		// Refusing with NON costs the same sum the relocation would have earned.
		assertEquals(1500000 - d.nb_ouv * d.revenus, k.money);
		assertFalse(k.del_star);
	}

	@Test
	public void aBuildingAbovePriceIsBoughtAndArmsAnEviction() throws Exception {
		recession_kid5_5 k = Jeu.salle();
		// With 1,500,000, only the first building is offered; buying it costs 1,000,000, sets
		// st_bat1 to 1 and arms expu.
		recession_kid5_5.Immo i = (recession_kid5_5.Immo) Jeu.menu(k, 580, 280, recession_kid5_5.MainJournal.IMMO);
		assertTrue(i.boutons[recession_kid5_5.Immo.IMMO1].actif);
		assertFalse(i.boutons[recession_kid5_5.Immo.IMMO2].actif || i.boutons[recession_kid5_5.Immo.IMMO3].actif || i.boutons[recession_kid5_5.Immo.IMMO4].actif);
		Jeu.bouton(k, recession_kid5_5.Immo.IMMO1);
		Jeu.bouton(k, recession_kid5_5.Immo.OUI);
		assertEquals(500000, k.money);
		assertEquals(1, k.st_bat1);
		assertTrue(k.expu);
		k.draw();
		// Once owned, the first building is no longer offered.
		assertFalse(k.scene.boutons[recession_kid5_5.Immo.IMMO1].actif);

		k.money = 3000000;
		k.current_scene = k.new Immo();
		k.draw();
		// Even with 3,000,000, the third building stays unavailable.
		assertFalse(k.scene.boutons[recession_kid5_5.Immo.IMMO3].actif);
	}

	@Test
	public void evictionsNeedTheFirstBuildingAndAnOffer() throws Exception {
		recession_kid5_5 k = Jeu.salle();
		k.st_bat2 = 1;
		k.expu = true;
		// Owning only the second building gives update_mode 0, with OUI inactive.
		assertEquals(0, ((recession_kid5_5.Exp) Jeu.menu(k, 580, 280, recession_kid5_5.MainJournal.EXP)).update_mode);
		assertFalse(k.scene.boutons[recession_kid5_5.Exp.OUI].actif);

		k.st_bat1 = 1;
		recession_kid5_5.Exp e = k.new Exp();
		k.current_scene = e;
		// With st_bat1 set, the new scene starts in mode 1, where an eviction can be accepted.
		assertEquals(1, e.update_mode);
		Jeu.bouton(k, recession_kid5_5.Exp.OUI);
		assertFalse(k.expu);
		Jeu.bouton(k, recession_kid5_5.Exp.RETOUR);
		// The nb_fam times revenus gain is paid on RETOUR, after OUI has already cleared expu.
		assertEquals(1500000 + e.nb_fam * e.revenus, k.money);
		assertTrue(k.current_scene instanceof recession_kid5_5.Main);
		// Once expu is cleared, a new eviction scene opens in mode 4.
		assertEquals(4, k.new Exp().update_mode);

		k.money = 1500000;
		k.expu = true;
		k.current_scene = e = k.new Exp();
		Jeu.bouton(k, recession_kid5_5.Exp.NON);
		Jeu.bouton(k, recession_kid5_5.Exp.RETOUR);
		// Refusing with NON costs the sum accepting would have earned.
		assertEquals(1500000 - e.nb_fam * e.revenus, k.money);
	}
}
