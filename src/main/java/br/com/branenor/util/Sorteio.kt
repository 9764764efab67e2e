package br.com.branenor.util

import java.util.Collections
import java.util.Random

object Sorteio {



   fun sorteia(lista: MutableList<Int>? ): Int {

      // Without a list, draw a number from 1 to 173
      if(lista == null ) {
         return Random().nextInt(173 ) + 1
      }
      else {
         // Shuffles the caller's list in place, so its order changes; an empty list throws on the
         // index below.
         Collections.shuffle(lista)
         return lista[0]
      }
   }

}
