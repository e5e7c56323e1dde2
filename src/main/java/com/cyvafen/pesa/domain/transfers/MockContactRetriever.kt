/*
 * Implements ReceiverRetriever by emitting one generated recipient list, with phone numbers
 * counting up from a fixed base, names made of random characters, and the list sorted by name.
 */
package com.cyvafen.pesa.domain.transfers

import com.cyvafen.pesa.domain.transfers.contacts.ReceiverRetriever
import com.cyvafen.pesa.domain.transfers.contacts.Recipient
import io.reactivex.Observable
import java.util.Random

class MockContactRetriever(private val contactNumber :Int):ReceiverRetriever {

    var letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
    val random = Random();
    val phoneNumber= 713284000

    override fun getContacts(): Observable<List<Recipient>> {
        return Observable.just(generate())
    }

    private fun generate(): List<Recipient> {


        // The range is inclusive, so a contactNumber of 3 gives four recipients numbered base+0
        // through base+3.
        return (0..contactNumber).map {
            Recipient(generateName(5),  (phoneNumber+it).toString())
        }.sortedBy { it.fullName }
    }

    private fun generateName(length: Int): String {

        var result = "";
        // The range is inclusive, so a length of 5 builds a six-character name.
        for (i in 0..length) {
            var index = random.nextInt(letters.length);
            result += letters[index];
        }
        return result;
    }
}
