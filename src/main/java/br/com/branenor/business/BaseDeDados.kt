/*
 * Seeds a local Realm database with a fixed set of 173 Texto objects and sets up the Realm
 * configuration that other code can read from the companion. The single function first builds
 * every object in memory, grouped under 27 numbered parts whose number is passed as the second
 * Texto constructor argument. It then initialises Realm with the given context, builds a default
 * configuration, stores it in the shared realmConfiguration field and installs it as Realm's
 * default. Finally it collects the objects into one list, writes them in a single transaction and
 * closes the Realm instance. Realm.init has to run before the configuration is built, so that
 * order must be kept.
 */
package br.com.branenor.business

import android.content.Context

import br.com.branenor.model.Texto

import io.realm.Realm
import io.realm.RealmConfiguration

/**
 * All working members live in the companion object, so callers use
 * BaseDeDados.carregarBaseDeDados(context) and BaseDeDados.realmConfiguration without constructing
 * the class.
 */
class BaseDeDados {

    private var context: Context? = null

    companion object {
        /**
         * Stays null until carregarBaseDeDados has run once; after that it holds the same
         * configuration that was installed as Realm's default, and each later call replaces it
         * with a newly built one.
         */
        var realmConfiguration: RealmConfiguration? = null

        /**
         * Needs a non-null Context, which is handed to Realm.init. Each call re-initialises Realm,
         * rebuilds the default configuration and rewrites all 173 objects; nothing is returned,
         * and any exception thrown by Realm propagates to the caller. Stored rows whose primary
         * key is not among these objects are left in place, because copyToRealmOrUpdate only
         * inserts or overwrites and never deletes.
         */
        fun carregarBaseDeDados(context: Context){

            /**
             * Parte 1
             */

            var txtLinek1 = Texto(1, 1, 0)
            // Every constructor call in this method passes 0 as the third argument. The first
            // argument runs from 1 to 173 without gaps or repeats, and the second equals the
            // number in the Parte heading above it. Part 1 therefore covers first arguments 1 to
            // 7, which is seven objects.
            var txtLinek2 = Texto(2, 1, 0)
            var txtLinek3 = Texto(3, 1, 0)
            var txtLinek4 = Texto(4, 1, 0)
            var txtLinek5 = Texto(5, 1, 0)
            var txtLinek6 = Texto(6, 1, 0)
            var txtLinek7 = Texto(7, 1, 0)

            /**
             * Parte 2
             */

            var txtLinek8 = Texto(8, 2, 0)
            // Part 2 holds four objects, with first arguments 8 to 11. Each part starts one past
            // the last first argument of the previous part, so inserting an object in an earlier
            // part would shift every later number.
            var txtLinek9 = Texto(9, 2, 0)
            var txtLinek10 = Texto(10, 2, 0)
            var txtLinek11 = Texto(11, 2, 0)

            /**
             * Parte 3
             */

            var txtLinek12 = Texto(12, 3, 0)
            // Part 3 covers 12 to 18, which is seven objects.
            var txtLinek13 = Texto(13, 3, 0)
            var txtLinek14 = Texto(14, 3, 0)
            var txtLinek15 = Texto(15, 3, 0)
            var txtLinek16 = Texto(16, 3, 0)
            var txtLinek17 = Texto(17, 3, 0)
            var txtLinek18 = Texto(18, 3, 0)

            /**
             * Parte 4
             */

            var txtLinek19 = Texto(19, 4, 0)
            // Part 4 covers 19 to 23, which is five objects.
            var txtLinek20 = Texto(20, 4, 0)
            var txtLinek21 = Texto(21, 4, 0)
            var txtLinek22 = Texto(22, 4, 0)
            var txtLinek23 = Texto(23, 4, 0)

            /**
             * Parte 5
             */

            var txtLinek24 = Texto(24, 5, 0)
            // Part 5 is the largest group: 24 to 42, so 42 minus 24 plus 1 gives nineteen objects.
            var txtLinek25 = Texto(25, 5, 0)
            var txtLinek26 = Texto(26, 5, 0)
            var txtLinek27 = Texto(27, 5, 0)
            var txtLinek28 = Texto(28, 5, 0)
            var txtLinek29 = Texto(29, 5, 0)
            var txtLinek30 = Texto(30, 5, 0)
            var txtLinek31 = Texto(31, 5, 0)
            var txtLinek32 = Texto(32, 5, 0)
            var txtLinek33 = Texto(33, 5, 0)
            var txtLinek34 = Texto(34, 5, 0)
            var txtLinek35 = Texto(35, 5, 0)
            var txtLinek36 = Texto(36, 5, 0)
            var txtLinek37 = Texto(37, 5, 0)
            var txtLinek38 = Texto(38, 5, 0)
            var txtLinek39 = Texto(39, 5, 0)
            var txtLinek40 = Texto(40, 5, 0)
            var txtLinek41 = Texto(41, 5, 0)
            var txtLinek42 = Texto(42, 5, 0)

            /**
             * Parte 6
             */

            var txtLinek43 = Texto(43, 6, 0)
            // Part 6 covers 43 to 45, which is three objects.
            var txtLinek44 = Texto(44, 6, 0)
            var txtLinek45 = Texto(45, 6, 0)

            /**
             * Parte 7
             */

            var txtLinek46 = Texto(46, 7, 0)
            // Part 7 covers 46 to 51, which is six objects.
            var txtLinek47 = Texto(47, 7, 0)
            var txtLinek48 = Texto(48, 7, 0)
            var txtLinek49 = Texto(49, 7, 0)
            var txtLinek50 = Texto(50, 7, 0)
            var txtLinek51 = Texto(51, 7, 0)

            /**
             * Parte 8
             */

            var txtLinek52 = Texto(52, 8, 0)
            // Part 8 covers 52 to 57, which is six objects.
            var txtLinek53 = Texto(53, 8, 0)
            var txtLinek54 = Texto(54, 8, 0)
            var txtLinek55 = Texto(55, 8, 0)
            var txtLinek56 = Texto(56, 8, 0)
            var txtLinek57 = Texto(57, 8, 0)

            /**
             * Parte 9
             */

            var txtLinek58 = Texto(58, 9, 0)
            // Part 9 covers 58 to 62, which is five objects.
            var txtLinek59 = Texto(59, 9, 0)
            var txtLinek60 = Texto(60, 9, 0)
            var txtLinek61 = Texto(61, 9, 0)
            var txtLinek62 = Texto(62, 9, 0)

            /**
             * Parte 10
             */

            var txtLinek63 = Texto(63, 10, 0)
            // Part 10 covers 63 to 70, which is eight objects.
            var txtLinek64 = Texto(64, 10, 0)
            var txtLinek65 = Texto(65, 10, 0)
            var txtLinek66 = Texto(66, 10, 0)
            var txtLinek67 = Texto(67, 10, 0)
            var txtLinek68 = Texto(68, 10, 0)
            var txtLinek69 = Texto(69, 10, 0)
            var txtLinek70 = Texto(70, 10, 0)

            /**
             * Parte 11
             */

            var txtLinek71 = Texto(71, 11, 0)
            // Part 11 covers 71 to 77, which is seven objects.
            var txtLinek72 = Texto(72, 11, 0)
            var txtLinek73 = Texto(73, 11, 0)
            var txtLinek74 = Texto(74, 11, 0)
            var txtLinek75 = Texto(75, 11, 0)
            var txtLinek76 = Texto(76, 11, 0)
            var txtLinek77 = Texto(77, 11, 0)

            /**
             * Parte 12
             */

            var txtLinek78 = Texto(78, 12, 0)
            // Part 12 covers 78 to 83, which is six objects.
            var txtLinek79 = Texto(79, 12, 0)
            var txtLinek80 = Texto(80, 12, 0)
            var txtLinek81 = Texto(81, 12, 0)
            var txtLinek82 = Texto(82, 12, 0)
            var txtLinek83 = Texto(83, 12, 0)

            /**
             * Parte 13
             */

            var txtLinek84 = Texto(84, 13, 0)
            // Part 13 covers 84 to 97, which is fourteen objects, the second largest group after
            // part 5.
            var txtLinek85 = Texto(85, 13, 0)
            var txtLinek86 = Texto(86, 13, 0)
            var txtLinek87 = Texto(87, 13, 0)
            var txtLinek88 = Texto(88, 13, 0)
            var txtLinek89 = Texto(89, 13, 0)
            var txtLinek90 = Texto(90, 13, 0)
            var txtLinek91 = Texto(91, 13, 0)
            var txtLinek92 = Texto(92, 13, 0)
            var txtLinek93 = Texto(93, 13, 0)
            var txtLinek94 = Texto(94, 13, 0)
            var txtLinek95 = Texto(95, 13, 0)
            var txtLinek96 = Texto(96, 13, 0)
            var txtLinek97 = Texto(97, 13, 0)

            /**
             * Parte 14
             */

            var txtLinek98 = Texto(98, 14, 0)
            // Part 14 covers 98 to 101, which is four objects.
            var txtLinek99 = Texto(99, 14, 0)
            var txtLinek100 = Texto(100, 14, 0)
            var txtLinek101 = Texto(101, 14, 0)

            /**
             * Parte 15
             */

            var txtLinek102 = Texto(102, 15, 0)
            // Part 15 covers 102 to 106, which is five objects.
            var txtLinek103 = Texto(103, 15, 0)
            var txtLinek104 = Texto(104, 15, 0)
            var txtLinek105 = Texto(105, 15, 0)
            var txtLinek106 = Texto(106, 15, 0)

            /**
             * Parte 16
             */

            var txtLinek107 = Texto(107, 16, 0)
            // Part 16 covers 107 to 117, which is eleven objects.
            var txtLinek108 = Texto(108, 16, 0)
            var txtLinek109 = Texto(109, 16, 0)
            var txtLinek110 = Texto(110, 16, 0)
            var txtLinek111 = Texto(111, 16, 0)
            var txtLinek112 = Texto(112, 16, 0)
            var txtLinek113 = Texto(113, 16, 0)
            var txtLinek114 = Texto(114, 16, 0)
            var txtLinek115 = Texto(115, 16, 0)
            var txtLinek116 = Texto(116, 16, 0)
            var txtLinek117 = Texto(117, 16, 0)

            /**
             * Parte 17
             */

            var txtLinek118 = Texto(118, 17, 0)
            // Part 17 covers 118 to 126, which is nine objects.
            var txtLinek119 = Texto(119, 17, 0)
            var txtLinek120 = Texto(120, 17, 0)
            var txtLinek121 = Texto(121, 17, 0)
            var txtLinek122 = Texto(122, 17, 0)
            var txtLinek123 = Texto(123, 17, 0)
            var txtLinek124 = Texto(124, 17, 0)
            var txtLinek125 = Texto(125, 17, 0)
            var txtLinek126 = Texto(126, 17, 0)

            /**
             * Parte 18
             */

            var txtLinek127 = Texto(127, 18, 0)
            // Part 18 covers 127 to 132, which is six objects.
            var txtLinek128 = Texto(128, 18, 0)
            var txtLinek129 = Texto(129, 18, 0)
            var txtLinek130 = Texto(130, 18, 0)
            var txtLinek131 = Texto(131, 18, 0)
            var txtLinek132 = Texto(132, 18, 0)

            /**
             * Parte 19
             */

            var txtLinek133 = Texto(133, 19, 0)
            // Part 19 covers 133 to 137, which is five objects.
            var txtLinek134 = Texto(134, 19, 0)
            var txtLinek135 = Texto(135, 19, 0)
            var txtLinek136 = Texto(136, 19, 0)
            var txtLinek137 = Texto(137, 19, 0)

            /**
             * Parte 20
             */

            var txtLinek138 = Texto(138, 20, 0)
            // Part 20 covers 138 to 140, which is three objects.
            var txtLinek139 = Texto(139, 20, 0)
            var txtLinek140 = Texto(140, 20, 0)

            /**
             * Parte 21
             */

            var txtLinek141 = Texto(141, 21, 0)
            // Part 21 covers 141 to 148, which is eight objects.
            var txtLinek142 = Texto(142, 21, 0)
            var txtLinek143 = Texto(143, 21, 0)
            var txtLinek144 = Texto(144, 21, 0)
            var txtLinek145 = Texto(145, 21, 0)
            var txtLinek146 = Texto(146, 21, 0)
            var txtLinek147 = Texto(147, 21, 0)
            var txtLinek148 = Texto(148, 21, 0)

            /**
             * Parte 22
             */

            var txtLinek149 = Texto(149, 22, 0)
            // Part 22 is the smallest group, with only first arguments 149 and 150.
            var txtLinek150 = Texto(150, 22, 0)

            /**
             * Parte 23
             */

            var txtLinek151 = Texto(151, 23, 0)
            // Part 23 covers 151 to 154, which is four objects.
            var txtLinek152 = Texto(152, 23, 0)
            var txtLinek153 = Texto(153, 23, 0)
            var txtLinek154 = Texto(154, 23, 0)

            /**
             * Parte 24
             */

            var txtLinek155 = Texto(155, 24, 0)
            // Part 24 covers 155 to 159, which is five objects.
            var txtLinek156 = Texto(156, 24, 0)
            var txtLinek157 = Texto(157, 24, 0)
            var txtLinek158 = Texto(158, 24, 0)
            var txtLinek159 = Texto(159, 24, 0)

            /**
             * Parte 25
             */

            var txtLinek160 = Texto(160, 25, 0)
            // Part 25 covers 160 to 162, which is three objects.
            var txtLinek161 = Texto(161, 25, 0)
            var txtLinek162 = Texto(162, 25, 0)

            /**
             * Parte 26
             */

            var txtLinek163 = Texto(163, 26, 0)
            // Part 26 covers 163 to 166, which is four objects.
            var txtLinek164 = Texto(164, 26, 0)
            var txtLinek165 = Texto(165, 26, 0)
            var txtLinek166 = Texto(166, 26, 0)

            /**
             * Parte 27
             */

            var txtLinek167 = Texto(167, 27, 0)
            // Part 27 covers 167 to 173, which is seven objects. Adding the part sizes gives
            // 7+4+7+5+19+3+6+6+5+8+7+6+14+4+5+11+9+6+5+3+8+2+4+5+3+4+7 = 173, which matches the
            // last first argument.
            var txtLinek168 = Texto(168, 27, 0)
            var txtLinek169 = Texto(169, 27, 0)
            var txtLinek170 = Texto(170, 27, 0)
            var txtLinek171 = Texto(171, 27, 0)
            var txtLinek172 = Texto(172, 27, 0)
            var txtLinek173 = Texto(173, 27, 0)

            //CONFIGURAÇÃO DO REALM
            Realm.init(context)
            // Builder() relies on the context stored by Realm.init on the previous line, so the
            // two calls cannot be swapped. With no options set, the builder uses Realm's default
            // file name and settings.
            realmConfiguration = RealmConfiguration.Builder().build()
            // Installing the configuration as the default is what lets Realm.getDefaultInstance
            // below, and any other code that asks for the default instance, open this same
            // database.
            Realm.setDefaultConfiguration(realmConfiguration)
            // The instance is opened on the calling thread and closed once the rows are written.
            val mRealm = Realm.getDefaultInstance()

            //INSERIR TODOS OS ITENS NA LISTA
            val txtLinek: MutableList<Texto> = ArrayList()
            // The objects are added in ascending order of their first argument, so list position i
            // holds the object built with first argument i+1; for example, index 41 holds
            // txtLinek42, the last object of part 5.
            txtLinek.add(txtLinek1)
            txtLinek.add(txtLinek2)
            txtLinek.add(txtLinek3)
            txtLinek.add(txtLinek4)
            txtLinek.add(txtLinek5)
            txtLinek.add(txtLinek6)
            txtLinek.add(txtLinek7)
            txtLinek.add(txtLinek8)
            txtLinek.add(txtLinek9)
            txtLinek.add(txtLinek10)
            txtLinek.add(txtLinek11)
            txtLinek.add(txtLinek12)
            txtLinek.add(txtLinek13)
            txtLinek.add(txtLinek14)
            txtLinek.add(txtLinek15)
            txtLinek.add(txtLinek16)
            txtLinek.add(txtLinek17)
            txtLinek.add(txtLinek18)
            txtLinek.add(txtLinek19)
            txtLinek.add(txtLinek20)
            txtLinek.add(txtLinek21)
            txtLinek.add(txtLinek22)
            txtLinek.add(txtLinek23)
            txtLinek.add(txtLinek24)
            txtLinek.add(txtLinek25)
            txtLinek.add(txtLinek26)
            txtLinek.add(txtLinek27)
            txtLinek.add(txtLinek28)
            txtLinek.add(txtLinek29)
            txtLinek.add(txtLinek30)
            txtLinek.add(txtLinek31)
            txtLinek.add(txtLinek32)
            txtLinek.add(txtLinek33)
            txtLinek.add(txtLinek34)
            txtLinek.add(txtLinek35)
            txtLinek.add(txtLinek36)
            txtLinek.add(txtLinek37)
            txtLinek.add(txtLinek38)
            txtLinek.add(txtLinek39)
            txtLinek.add(txtLinek40)
            txtLinek.add(txtLinek41)
            txtLinek.add(txtLinek42)
            // From here on, the list continues with part 6 at index 42, the object built with
            // first argument 43.
            txtLinek.add(txtLinek43)
            txtLinek.add(txtLinek44)
            txtLinek.add(txtLinek45)
            txtLinek.add(txtLinek46)
            txtLinek.add(txtLinek47)
            txtLinek.add(txtLinek48)
            txtLinek.add(txtLinek49)
            txtLinek.add(txtLinek50)
            txtLinek.add(txtLinek51)
            txtLinek.add(txtLinek52)
            txtLinek.add(txtLinek53)
            txtLinek.add(txtLinek54)
            txtLinek.add(txtLinek55)
            txtLinek.add(txtLinek56)
            txtLinek.add(txtLinek57)
            txtLinek.add(txtLinek58)
            txtLinek.add(txtLinek59)
            txtLinek.add(txtLinek60)
            txtLinek.add(txtLinek61)
            txtLinek.add(txtLinek62)
            txtLinek.add(txtLinek63)
            txtLinek.add(txtLinek64)
            txtLinek.add(txtLinek65)
            txtLinek.add(txtLinek66)
            txtLinek.add(txtLinek67)
            txtLinek.add(txtLinek68)
            txtLinek.add(txtLinek69)
            txtLinek.add(txtLinek70)
            txtLinek.add(txtLinek71)
            txtLinek.add(txtLinek72)
            txtLinek.add(txtLinek73)
            txtLinek.add(txtLinek74)
            txtLinek.add(txtLinek75)
            txtLinek.add(txtLinek76)
            txtLinek.add(txtLinek77)
            txtLinek.add(txtLinek78)
            txtLinek.add(txtLinek79)
            txtLinek.add(txtLinek80)
            txtLinek.add(txtLinek81)
            txtLinek.add(txtLinek82)
            txtLinek.add(txtLinek83)
            // Index 83 starts part 13 with the object built with first argument 84; the fourteen
            // additions down to txtLinek97 fill indices 83 to 96.
            txtLinek.add(txtLinek84)
            txtLinek.add(txtLinek85)
            txtLinek.add(txtLinek86)
            txtLinek.add(txtLinek87)
            txtLinek.add(txtLinek88)
            txtLinek.add(txtLinek89)
            txtLinek.add(txtLinek90)
            txtLinek.add(txtLinek91)
            txtLinek.add(txtLinek92)
            txtLinek.add(txtLinek93)
            txtLinek.add(txtLinek94)
            txtLinek.add(txtLinek95)
            txtLinek.add(txtLinek96)
            txtLinek.add(txtLinek97)
            txtLinek.add(txtLinek98)
            txtLinek.add(txtLinek99)
            txtLinek.add(txtLinek100)
            txtLinek.add(txtLinek101)
            txtLinek.add(txtLinek102)
            txtLinek.add(txtLinek103)
            txtLinek.add(txtLinek104)
            txtLinek.add(txtLinek105)
            txtLinek.add(txtLinek106)
            txtLinek.add(txtLinek107)
            txtLinek.add(txtLinek108)
            txtLinek.add(txtLinek109)
            txtLinek.add(txtLinek110)
            txtLinek.add(txtLinek111)
            txtLinek.add(txtLinek112)
            txtLinek.add(txtLinek113)
            txtLinek.add(txtLinek114)
            txtLinek.add(txtLinek115)
            txtLinek.add(txtLinek116)
            txtLinek.add(txtLinek117)
            txtLinek.add(txtLinek118)
            txtLinek.add(txtLinek119)
            txtLinek.add(txtLinek120)
            txtLinek.add(txtLinek121)
            txtLinek.add(txtLinek122)
            txtLinek.add(txtLinek123)
            txtLinek.add(txtLinek124)
            txtLinek.add(txtLinek125)
            txtLinek.add(txtLinek126)
            txtLinek.add(txtLinek127)
            txtLinek.add(txtLinek128)
            txtLinek.add(txtLinek129)
            txtLinek.add(txtLinek130)
            txtLinek.add(txtLinek131)
            txtLinek.add(txtLinek132)
            txtLinek.add(txtLinek133)
            txtLinek.add(txtLinek134)
            txtLinek.add(txtLinek135)
            txtLinek.add(txtLinek136)
            txtLinek.add(txtLinek137)
            txtLinek.add(txtLinek138)
            txtLinek.add(txtLinek139)
            txtLinek.add(txtLinek140)
            txtLinek.add(txtLinek141)
            txtLinek.add(txtLinek142)
            txtLinek.add(txtLinek143)
            txtLinek.add(txtLinek144)
            txtLinek.add(txtLinek145)
            txtLinek.add(txtLinek146)
            txtLinek.add(txtLinek147)
            txtLinek.add(txtLinek148)
            txtLinek.add(txtLinek149)
            txtLinek.add(txtLinek150)
            txtLinek.add(txtLinek151)
            txtLinek.add(txtLinek152)
            txtLinek.add(txtLinek153)
            txtLinek.add(txtLinek154)
            txtLinek.add(txtLinek155)
            txtLinek.add(txtLinek156)
            txtLinek.add(txtLinek157)
            txtLinek.add(txtLinek158)
            txtLinek.add(txtLinek159)
            txtLinek.add(txtLinek160)
            txtLinek.add(txtLinek161)
            txtLinek.add(txtLinek162)
            txtLinek.add(txtLinek163)
            txtLinek.add(txtLinek164)
            txtLinek.add(txtLinek165)
            txtLinek.add(txtLinek166)
            txtLinek.add(txtLinek167)
            txtLinek.add(txtLinek168)
            txtLinek.add(txtLinek169)
            txtLinek.add(txtLinek170)
            txtLinek.add(txtLinek171)
            txtLinek.add(txtLinek172)
            // After this last addition the list holds 173 objects, with the last index of 172
            // holding first argument 173.
            txtLinek.add(txtLinek173)

            // executeTransaction runs the block synchronously inside a write transaction on this
            // thread and commits when the block returns. If the block throws, the transaction is
            // cancelled and the exception is rethrown, so the 173 objects are stored all together
            // or not at all.
            mRealm.executeTransaction { realm ->
                realm.copyToRealmOrUpdate(txtLinek)
            }
            // Realm instances are counted per thread, and closing releases the one opened by
            // getDefaultInstance above. Objects managed by this instance must not be used after
            // this call.
            mRealm.close()
        }
    }
}
