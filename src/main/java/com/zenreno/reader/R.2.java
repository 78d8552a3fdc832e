package com.zenreno.reader;

public final class R {
}
