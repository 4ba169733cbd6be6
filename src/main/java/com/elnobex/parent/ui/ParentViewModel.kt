package com.elnobex.parent.ui

/**
 * Polling limit for the AI briefing, at most 12 attempts.
 */
private const val AI_BRIEFING_MAX_POLLS = 12
