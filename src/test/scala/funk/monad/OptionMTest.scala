/*
 * Tests OptionM, a collection that holds zero, one or many values as the cases Zero, One and Many.
 * The tests check that building from a sequence picks the case by its length, and that ++ and
 * flatMap keep the order of the elements. They also check that filter collapses a result into the
 * smallest case that fits it, and that the MaybeOne pattern matches only Zero and One.
 */
package funk.monad

import org.junit.Assert.assertEquals
import org.junit.Test

class OptionMTest {
  @Test def applyGivesZeroOneOrMany(): Unit = {
    assertEquals(Zero, OptionM(Nil))
    assertEquals(One(1), OptionM(Seq(1)))
    assertEquals(Many(List(1, 2)), OptionM(Seq(1, 2)))
  }

  @Test def concatenationKeepsOrder(): Unit = {
    assertEquals(One(1), Zero ++ One(1))
    assertEquals(One(1), One(1) ++ Zero)
    assertEquals(Many(Seq(1, 2)), One(1) ++ One(2))
    assertEquals(Many(Seq(1, 2, 3)), One(1) ++ Many(Seq(2, 3)))
    assertEquals(Many(Seq(1, 2)), Many(Seq(1, 2)) ++ Zero)
    assertEquals(Many(Seq(1, 2, 3)), Many(Seq(1, 2)) ++ One(3))
    assertEquals(Many(Seq(1, 2, 3, 4)), Many(Seq(1, 2)) ++ Many(Seq(3, 4)))
  }

  @Test def flatMapDropsZeroAndKeepsOrder(): Unit = {
    // Traced: 1 gives One(1), 2 gives Zero and adds nothing, 3 gives Many(3, 3), so the result is
    // Many(1, 3, 3).
    assertEquals(Many(Seq(1, 3, 3)), Many(Seq(1, 2, 3)).flatMap { case 1 => One(1); case 2 => Zero; case x => Many(Seq(x, x)) })
  }

  @Test def filterFallsBackToZeroOrOne(): Unit = {
    assertEquals(Zero, Many(Seq(1, 2)).filter(_ > 2))
    // One element survives, so filter gives One(2) and not Many(Seq(2)).
    assertEquals(One(2), Many(Seq(1, 2)).filter(_ > 1))
    assertEquals(Zero, One(1).filter(_ > 1))
  }

  @Test def maybeOneMatchesZeroAndOneOnly(): Unit = {
    // MaybeOne matches Zero as None and One(x) as Some(x); Many falls through to the outer None.
    def matched(a: OptionM[Int]) = a match { case MaybeOne(x) => Some(x); case _ => None }
    assertEquals(Some(None), matched(Zero))
    assertEquals(Some(Some(1)), matched(One(1)))
    assertEquals(None, matched(Many(Seq(1, 2))))
  }
}
